/*
 * Three plain constants, SUCCESS, ERROR and LOADING, with no fields or methods.
 */
package com.obsavio.findroom.model;

public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
