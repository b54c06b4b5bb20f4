package com.hyphenate.easeim.common.enums;

/**
 * State carried by a Resource.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
