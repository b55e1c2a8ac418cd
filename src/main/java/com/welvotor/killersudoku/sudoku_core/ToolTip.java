/*
 * Shows one text tooltip on an anchor view using the tooltips library's ToolTipsManager. Its
 * position comes from an x and y offset within the anchor and a cell size, all set through
 * setOffsets. Each show builds a fresh builder and dismisses any tooltip this manager shows. It
 * then picks left, right or centre alignment from where offsetX falls, applies the theme's tooltip
 * background and displays the tooltip. setOffsets must come before show, or both offsets and the
 * cell size stay zero.
 */
package com.welvotor.killersudoku.sudoku_core;

import android.view.View;
import android.view.ViewGroup;

import com.welvotor.easythingslib.utils.CommonSharedData;
import com.welvotor.easythingslib.utils.ScreenParams;
import com.welvotor.killersudoku.app_color.AppColor;
import com.welvotor.killersudoku.utils.MakeLog;
import com.tomergoldst.tooltips.ToolTipsManager;

public class ToolTip {
    private static final String TAG="NewToolTip";
    private int offsetX=0;
    private int offsetY=0;
    private final View anchorView;
    private final ViewGroup rootView;
    private ToolTipsManager toolTipsManager;
    private com.tomergoldst.tooltips.ToolTip.Builder builder;
    private int cellSize=0;
    private AppColor appColor;

    public ToolTip(ViewGroup rootView,View anchorView){
        this.rootView=rootView;
        this.anchorView=anchorView;
        this.toolTipsManager=new ToolTipsManager();
        this.appColor=new AppColor();
        // show replaces this builder before any build, so the placeholder message is never
        // displayed.
        builder=new com.tomergoldst.tooltips.ToolTip.Builder(anchorView.getContext(),anchorView,rootView,"Hello",com.tomergoldst.tooltips.ToolTip.POSITION_ABOVE);
    }
    public void setOffsets(int offsetX,int offsetY,int cellSize){
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        this.cellSize=cellSize;
    }

    public void show(String message){
        this.builder=new com.tomergoldst.tooltips.ToolTip.Builder(this.anchorView.getContext(),this.anchorView,this.rootView,message,com.tomergoldst.tooltips.ToolTip.POSITION_ABOVE);
        toolTipsManager.dismissAll();
        MakeLog.info(TAG,"X-Offset: "+offsetX+" Y-Offset: "+offsetY);
        // Left alignment is used near the left edge and right alignment near the right edge, so the
        // tooltip stays inside the anchor.
        if(offsetX<getTooltipWidth()){
            builder.setAlign(com.tomergoldst.tooltips.ToolTip.ALIGN_LEFT);
            builder.setOffsetX(getCalculatedOffsetXForLeftAlignment());
        }else if(offsetX+getTooltipWidth()>this.anchorView.getWidth()){
            builder.setAlign(com.tomergoldst.tooltips.ToolTip.ALIGN_RIGHT);
            builder.setOffsetX(getCalculatedOffsetXForRightAlignment());
        }else{
            builder.setAlign(com.tomergoldst.tooltips.ToolTip.ALIGN_CENTER);
            builder.setOffsetX(getCalculatedOffsetX());
        }
        // The theme id is read again on every show, so a theme change applies to the next tooltip.
        appColor.setThemeId(new CommonSharedData(this.anchorView.getContext(), "Killer_SUDOKU_GUJMCQ_PREF").getAppCurrentTheme());
        builder.setBackgroundColor(this.anchorView.getContext().getColor(appColor.getCustomTooltipBackgroundColor()));
        builder.setGravity(com.tomergoldst.tooltips.ToolTip.GRAVITY_LEFT);
        builder.setOffsetY(getCalculatedOffsetY());
        toolTipsManager.setAnimationDuration(500);
        toolTipsManager.show(builder.build());
    }

    private int getCalculatedOffsetX(){
        // Offset from the anchor's middle: offsetX 500 in a 1080-wide anchor gives 500-540 = -40.
        return offsetX-(this.anchorView.getWidth()/2);
    }
    private int getCalculatedOffsetXForLeftAlignment(){
        // With cellSize 100, (int)(100/1.75) is 57, so offsetX 100 becomes 43.
        return offsetX-(int)(cellSize/1.75);
    }
    private int getCalculatedOffsetXForRightAlignment(){
        // With offsetX 950, width 1080, density 2.0 and cellSize 100: 950-540 = 410, then
        // 410-180-155 = 75.
        return getCalculatedOffsetX()-getTooltipWidth()-(int) (cellSize*1.55);
    }
    private int getCalculatedOffsetY(){
        // With cellSize 100, (int)(100/2.25) is 44, so offsetY 300 becomes 256.
        return offsetY-(int)(cellSize/2.25);
    }

    private int getTooltipWidth() {
        // Converts 90 density-independent pixels to pixels, for example 180 at density 2.0.
        return (int) (90 * ScreenParams.getDisplayDensity(anchorView.getContext()));
    }

}
