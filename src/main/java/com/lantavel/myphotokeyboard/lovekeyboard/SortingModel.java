/*
 * Holds a word together with an integer position, both public and mutable.
 */
package com.lantavel.myphotokeyboard.lovekeyboard;

public class SortingModel {
    public String word;
    public int position;

    public SortingModel(String word, int position) {
        this.word = word;
        this.position = position;
    }
}
