package com.mirelix.passenger.rest.model.request;

/**
 * An empty body
 */
public class NullRequest {
}
