/*
 * Declares an empty interface with no methods or constants.
 */
package com.mirelix.passenger.rest.service;

public interface ApiService {
}
