/*
 * Declares an empty public class with no fields or methods.
 */
package com.mirelix.passenger.rest;

public class RestInterface {

}
