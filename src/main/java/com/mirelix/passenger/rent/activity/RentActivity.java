package com.mirelix.passenger.rent.activity;

/**
 * Adds nothing of its own; being a RentActivity turns on push setup in PermissionActivity.
 */
public class RentActivity extends PermissionActivity {
}
