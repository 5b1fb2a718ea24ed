package com.welnonia.band.model;

/**
 * Response type of the bird additional info call, which nothing makes yet; no fields are read.
 */
public class BirdAdditionalInfo {
}
