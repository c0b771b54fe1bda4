package com.mirelix.passenger.rent.activity;

/**
 * Adds nothing of its own, so push setup runs only if it is also a RentMainActivity.
 */
public class RentActivity extends PermissionActivity {
}
