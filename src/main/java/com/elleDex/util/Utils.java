/*
 * Static converters between the display pattern dd/MM/yyyy and the storage pattern yyyy-MM-dd.
 * Each one parses with one SimpleDateFormat and formats the result with another.
 */
package com.elleDex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {


    /*
    * convert the date from "dd/MM/yyyy" formate to "yyyy-MM-dd" date formate to save to database
    * */
    public static String formatDateToSave(String date) throws ParseException {

        // The default lenient parsing rolls an out-of-range day into the next month instead of
        // failing. Text that cannot be parsed throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date inputDate = simpleDateFormat.parse(date);

        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
        String outputDateString = outputFormat.format(inputDate);
        return outputDateString;
    }

    /**
     * Does the reverse of formatDateToSave, turning a stored yyyy-MM-dd string back into
     * dd/MM/yyyy.
     */
    public static String fromatDateToDisplay(String date) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date inputDate = simpleDateFormat.parse(date);

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        String outputDateString = outputFormat.format(inputDate);

        return outputDateString;
    }

}
