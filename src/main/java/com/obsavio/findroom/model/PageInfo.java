/*
 * Base of every paged reply; subclasses fix only the row type.
 */
package com.obsavio.findroom.model;

import java.util.List;

/** One page of a list reply: its rows. */
public class PageInfo<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }
}
