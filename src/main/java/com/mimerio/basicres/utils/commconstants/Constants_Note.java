/*
 * Names the single flag key that signals the notes need refreshing.
 */
package com.mimerio.basicres.utils.commconstants;

public class Constants_Note {
    //笔记需要刷新
    public static String isNoteUpdate = "isNoteUpdate";
}
