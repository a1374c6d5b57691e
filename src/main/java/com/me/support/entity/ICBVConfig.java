/*
 * Carries card appearance settings. The constructor fixes the card-view flag, corner radius and
 * elevations, and setCardBorder optionally turns on a border and returns the same object for
 * chaining.
 */
package com.me.support.entity;

public class ICBVConfig {
    public boolean enableCardBorder = false;
    public int cardBorderWidth;
    public int cardBorderRes;
    public boolean useCardView = false;
    public float cardViewRadius;
    public float cardElevation;
    public float maxCardElevation;

    public ICBVConfig(boolean useCardView, float cardViewRadius, float cardElevation, float maxCardElevation) {
        this.useCardView = useCardView;
        this.cardViewRadius = cardViewRadius;
        this.cardElevation = cardElevation;
        this.maxCardElevation = maxCardElevation;
    }

    public ICBVConfig setCardBorder(int cardBorderWidth, int cardBorderRes) {
        // A width of zero or less, or a resource of -1, turns the border off and keeps any earlier
        // width and resource, e.g. setCardBorder(0, res) or setCardBorder(3, -1).
        if (cardBorderWidth <= 0 || cardBorderRes == -1) {
            enableCardBorder = false;
            return this;
        }
        this.cardBorderWidth = cardBorderWidth;
        this.cardBorderRes = cardBorderRes;
        this.enableCardBorder = true;
        return this;
    }
}
