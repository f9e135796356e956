/*
 * Pairs of file ending and MIME type. Each inner array holds the lower-case ending, with its dot,
 * first and the type second.
 */
package cn.talrolor.core.utils;

/**
 * File endings and their MIME types.
 */
public class MatchArray {

    public static final String[][] array = {
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
    };
}
