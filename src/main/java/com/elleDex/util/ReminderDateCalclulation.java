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
    public Calendar ReminderDateCalclulation(String expiryDate,int position) throws ParseException {
        Date cuurenDate = null;
        Calendar calendar = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as day 32 roll
            // into the next month instead of failing.
            cuurenDate = new SimpleDateFormat("dd/MM/yyyy").parse(expiryDate);
            calendar = Calendar.getInstance();
            calendar.setTime(cuurenDate);
            // Calendar.add carries across month and year ends. Subtracting 10 days from the 5th
            // lands in the previous month.
            calendar.add(Calendar.DATE, -position);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return calendar;
    }


    // returns the given "dd/MM/yyyy" date moved forward by the given number of days, or null if it can't be parsed
    public Calendar ReminderDateCalclulationadd(String expiryDate,int position) throws ParseException {
        Date cuurenDate = null;
        Calendar calendar = null;
        try {
            cuurenDate = new SimpleDateFormat("dd/MM/yyyy").parse(expiryDate);
            calendar = Calendar.getInstance();
            calendar.setTime(cuurenDate);
            calendar.add(Calendar.DATE, position);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return calendar;
    }

}
