/*
 * Lets a pager adapter expose, by position, the card views it has built, how many there are and
 * their base elevation.
 */
package com.mirelix.passenger.carmsgcard;

import androidx.cardview.widget.CardView;

public interface CardAdapter {
    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();
    CardView getCardViewAt(int position);
    int getCount();
}
