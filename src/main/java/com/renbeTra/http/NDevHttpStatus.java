/*
 * Kinds of outcome; the file listing reports ERROR or NOT_CARD through them.
 */
package com.renbeTra.http;

public enum  NDevHttpStatus {
    OK,ERROR,NOT_CARD;
}
