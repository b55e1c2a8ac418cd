package nl.dionsegijn.konfetti.models;

/**
 * Declares no fields or methods, so instances hold no configuration state.
 */
public class ConfettiConfig {
}
