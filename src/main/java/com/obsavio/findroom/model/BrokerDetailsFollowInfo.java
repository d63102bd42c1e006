/*
 * Wraps a single userBrokerId, reached through BrokerVoBean.getUserBroker.
 */
package com.obsavio.findroom.model;

public class BrokerDetailsFollowInfo {
    private int userBrokerId;

    public int getUserBrokerId() {
        return userBrokerId;
    }
}
