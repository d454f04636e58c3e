package com.elleDex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The method below named ReminderDateCalclulation declares a return type. It is an ordinary
 * method, not a constructor, so it must be called on an instance.
 */
public class ReminderDateCalclulation {



    // returns the given "dd/MM/yyyy" date moved back by the given number of days, or null if it can't be parsed
    public Calendar ReminderDateCalclulation(String expiryDate,int days) throws ParseException {
        Date parsedDate = null;
        Calendar calendar = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as day 32 roll
            // into the next month instead of failing.
            parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(expiryDate);
            calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            // Calendar.add carries across month and year ends. Subtracting 10 days from the 5th
            // lands in the previous month.
            calendar.add(Calendar.DATE, -days);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }


    // returns the given "dd/MM/yyyy" date moved forward by the given number of days, or null if it can't be parsed
    public Calendar ReminderDateCalclulationadd(String expiryDate,int days) throws ParseException {
        Date parsedDate = null;
        Calendar calendar = null;
        try {
            parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(expiryDate);
            calendar = Calendar.getInstance();
            calendar.setTime(parsedDate);
            calendar.add(Calendar.DATE, days);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return calendar;
    }

}
