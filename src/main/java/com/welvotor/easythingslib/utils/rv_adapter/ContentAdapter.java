/*
 * Fills a RecyclerView from a list of ContentModal items, picking a row layout by each item's
 * content type. getItemViewType reads the type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder casts the holder back by the same type and fills it. App rows
 * show a logo, a title and a button that opens the app if it is installed or its store page
 * otherwise. The developer row opens a fixed store link, and divider and default rows only take a
 * full-screen width.
 */
package com.welvotor.easythingslib.utils.rv_adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvotor.easythingslib.R;
import com.welvotor.easythingslib.utils.CheckPackage;
import com.welvotor.easythingslib.utils.MakeLog;
import com.welvotor.easythingslib.utils.OpenExternalUrl;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

public class ContentAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes the caller makes to the list show up only after the adapter is
     * notified.
     */
    private final ArrayList<ContentModal> contentModalArrayList;

    public ContentAdapter(ArrayList<ContentModal> contentModalArrayList) {
        this.contentModalArrayList = contentModalArrayList;
    }


    // view types: 10 = app info, 11 = divider, 12 = developer info
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 10) {
            // Inflating with a null root drops the layout's root params, so each holder sets width
            // and height itself in its constructor.
            final View view = layoutInflater.inflate(R.layout.dynamic_apps_info, null);
            return new AppInfo(view);
        } else if (viewType == 11) {
            final View view = layoutInflater.inflate(R.layout.dynamic_divider, null);
            return new Divider(view);
        } else if (viewType == 12) {
            final View view = layoutInflater.inflate(R.layout.dynamic_developer_info, null);
            return new DeveloperInfo(view);
        }else {
            // Any type other than 10, 11 or 12 falls back to the default layout, so unknown types
            // still render as an empty row.
            final View view = layoutInflater.inflate(R.layout.dynamic_default, null);
            return new Default(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was created for this same type, so each cast below matches the class chosen
        // in onCreateViewHolder.
        int viewType = holder.getItemViewType();
        if (viewType == 10) {
            ((AppInfo) holder).setViews(position);
        } else if (viewType == 11) {
            ((Divider) holder).setViews(position);
        }else if (viewType == 12) {
            ((DeveloperInfo) holder).setViews(position);
        }else{
            ((Default) holder).setViews(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return contentModalArrayList.get(position).getContentType();
    }



    @Override
    public int getItemCount() {
        return contentModalArrayList.size();
    }

    /**
     * Divider rows carry no data, so binding leaves the inflated layout as is.
     */
    static class Divider extends RecyclerView.ViewHolder {
        public Divider(View itemView) {
            super(itemView);
            setLinearLayoutCompactParams(itemView);
        }

        private void setViews(int position) {


        }
    }

    static class Default extends RecyclerView.ViewHolder {
        public Default(View itemView) {
            super(itemView);
            setLinearLayoutCompactParams(itemView);
        }

        private void setViews(int position) {

        }
    }

    /**
     * Non-static so the bind code can read the adapter's list at the bound position.
     */
    class AppInfo extends RecyclerView.ViewHolder {
        public AppInfo(View itemView) {
            super(itemView);
            setLinearLayoutCompactParams(itemView);
        }

        private void setViews(int position) {

            ImageView app_logo = itemView.findViewById(R.id.app_logo);
            TextView app_title = itemView.findViewById(R.id.app_title);
            MaterialButton open_app_mb = itemView.findViewById(R.id.open_app_mb);

            int appLogoId = contentModalArrayList.get(position).getAppLogoId();
            String appTitle = contentModalArrayList.get(position).getAppTitle();
            String appPkg = contentModalArrayList.get(position).getAppPackage();
            // appLogoId must be a drawable resource id, so type-10 items need the full
            // ContentModal constructor.
            app_logo.setImageDrawable(itemView.getContext().getDrawable(appLogoId));
            app_title.setText(appTitle);


            if (contentModalArrayList.get(position).isApplication()) {
                open_app_mb.setIcon(itemView.getContext().getDrawable(R.drawable.ic_application));
                open_app_mb.setText("Open App");
            } else {
                open_app_mb.setIcon(itemView.getContext().getDrawable(R.drawable.ic_game));
                open_app_mb.setText("Play Game");
            }



            // The install check runs at bind time. A package installed or removed later keeps its
            // old button action until the row is bound again.
            if (CheckPackage.isFound(itemView.getContext(), appPkg)) {
                try {
                    open_app_mb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openApp(appPkg);
                        }
                    });
                } catch (Exception e) {
                    MakeLog.exception(e);
                }
            } else {
                try {
                    open_app_mb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The package name is appended as the id query value of the store
                            // details link.
                            String link = "https://play.google.com/store/apps/details?id=" + appPkg;
                            openPlayStore(link);
                        }
                    });
                } catch (Exception e) {
                    MakeLog.exception(e);
                }
            }


        }

        private void openPlayStore(String appLink) {
            try {
                if (itemView.getContext() != null) {
                    final Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
                    // Limiting the intent to the Play Store package means devices without it throw
                    // ActivityNotFoundException, which the catch turns into a toast.
                    appIntent.setPackage("com.android.vending");
                    // NEW_TASK lets the item view's context start an activity even when it is not
                    // an Activity.
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    itemView.getContext().startActivity(appIntent);
                }
            } catch (Exception ex) {
                MakeLog.exception(ex);
                if (itemView.getContext() != null) {
                    Toast.makeText(itemView.getContext(), "Can't open.", Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void openApp(String appPkg) {
            try {
                if (itemView.getContext() != null) {
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity. Starting a null intent throws, and that ends in the toast below.
                    Intent launchIntent = itemView.getContext().getPackageManager().getLaunchIntentForPackage(appPkg);
                    itemView.getContext().startActivity(launchIntent);
                }
            } catch (Exception ex) {
                MakeLog.exception(ex);
                if (itemView.getContext() != null) {
                    Toast.makeText(itemView.getContext(), "Can't open.", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    class DeveloperInfo extends RecyclerView.ViewHolder {
        public DeveloperInfo(View itemView) {
            super(itemView);
            setLinearLayoutCompactParams(itemView);
        }

        private void setViews(int position) {
            MaterialButton open_developer_in_play_mb = itemView.findViewById(R.id.open_developer_in_play_mb);
            try {
                open_developer_in_play_mb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The link is fixed; OpenExternalUrl is handed the clicked view's context
                        // to open it.
                        String dev_info_link = "https://play.google.com/store/apps/dev?id=0000000000000000000";
                        OpenExternalUrl.open(view.getContext(), dev_info_link);
                    }
                });
            } catch (Exception e) {
                MakeLog.exception(e);
            }


        }

    }

    /**
     * Width is the display width in pixels from ScreenParams and height wraps content, so every
     * row spans the screen.
     */
    private static void setLinearLayoutCompactParams(View view) {
        view.setLayoutParams(new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(
                ScreenParams.getDisplayWidthPixels(view.getContext()),
                ViewGroup.LayoutParams.WRAP_CONTENT)
        );
    }

}
