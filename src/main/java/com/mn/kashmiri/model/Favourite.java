package com.mn.kashmiri.model;

/**
 * A reply of the backend that ApiService parses. No member of it is read yet.
 */
public class Favourite {
}
