/*
 * Declares an activity with no members of its own; all of its behavior comes from ActivityBase.
 */
package com.mirelix.passenger.rent.card;

import com.mirelix.passenger.ui.activity.ActivityBase;

public class RentTicketActivity extends ActivityBase {
}
