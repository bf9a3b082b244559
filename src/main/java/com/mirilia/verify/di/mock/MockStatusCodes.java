/*
 * Holds a shared Random and a list of three HTTP status codes, filled once when the class loads.
 */
package com.mirilia.verify.di.mock;

import java.util.ArrayList;
import java.util.Random;

public class MockStatusCodes {
    private static Random random = new Random();

    private static ArrayList<Integer> statusCodes = new ArrayList<>();

    static {
        statusCodes.add(200);
        statusCodes.add(400);
        statusCodes.add(500);
    }
}
