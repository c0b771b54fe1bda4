/*
 * Empty subclass of the igexin PushService that inherits all of its behavior.
 */
package com.mirelix.passenger.receiver;

import com.igexin.sdk.PushService;

public class GPushService extends PushService {
}
