/*
 * Empty event class: it carries no data, so only its type matters.
 */
package com.lorbemex.location.bean.eventbus;

public class ZLFollowEvent {
}
