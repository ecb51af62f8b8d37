package com.elverel.environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Base class for the Windows validators. Holds the shared requirement thresholds and the command
 * and wmic helpers.
 */
abstract class WindowsEnvironmentValidator
    implements IEnvironmentValidator
{

    // The component pieces of our Requirements.
    private static final long GIGABYTE = (long)Math.pow(1024, 3);
    /**
     * Memory uses 1024 * 1000^2 = 1,024,000,000 bytes per GB, while disk space uses 1024^3 =
     * 1,073,741,824 bytes.
     */
    private static final long WINDOWS_MEM_GIGABYTE = 1024 * (long)Math.pow(1000, 2);

    /**
     * The minimums are ERROR, and the recommendation is also checked, as a WARNING. On x64, 4
     * cores passes the minimum but warns against the recommended 8.
     */
    public static final Requirement<Integer> PROCESSOR32_MIN = new Requirement<Integer>("Processor (cores)", 2, ValidationResultType.ERROR);
    public static final Requirement<Integer> PROCESSOR64_MIN = new Requirement<Integer>("Processor (cores)", 4, ValidationResultType.ERROR);
    public static final Requirement<Integer> PROCESSOR_REC = new Requirement<Integer>("Processor (cores)", 8, ValidationResultType.WARNING);

    /**
     * 3.2 * 1,024,000,000 = 3,276,800,000 bytes. With 0 decimals this minimum displays as "3 GB".
     */
    public static final Requirement<Long> MEMORY32_MIN = new ScalableLongRequirement("Memory",
            (long)(3.2 * WINDOWS_MEM_GIGABYTE),
            new ScalableLongRequirement.Scale(WINDOWS_MEM_GIGABYTE, 0, "GB"),
            ValidationResultType.ERROR);

    /**
     * 8 * 1,024,000,000 = 8,192,000,000 bytes.
     */
    public static final Requirement<Long> MEMORY64_MIN = new ScalableLongRequirement("Memory",
            8 * WINDOWS_MEM_GIGABYTE,
            new ScalableLongRequirement.Scale(WINDOWS_MEM_GIGABYTE, 0, "GB"),
            ValidationResultType.ERROR);

    /**
     * 32 * 1,024,000,000 = 32,768,000,000 bytes. Reported as a warning only.
     */
    public static final Requirement<Long> MEMORY_REC = new ScalableLongRequirement("Memory",
            32 * WINDOWS_MEM_GIGABYTE,
            new ScalableLongRequirement.Scale(WINDOWS_MEM_GIGABYTE, 0, "GB"),
            ValidationResultType.WARNING);

    /**
     * 15 * 1,073,741,824 = 16,106,127,360 bytes, displayed as "15.00 GB".
     */
    public static final Requirement<Long> DISK_MIN = new ScalableLongRequirement("Available disk space",
            15 * GIGABYTE,
            new ScalableLongRequirement.Scale(GIGABYTE, 2, "GB"),
            ValidationResultType.ERROR);

    public static final Requirement<Long> DISK_REC = new ScalableLongRequirement("Available disk space",
            50 * GIGABYTE,
            new ScalableLongRequirement.Scale(GIGABYTE, 2, "GB"),
            ValidationResultType.WARNING);


    /**
     * A class to provide WMI-like functionality for Windows machines without
     * having to link in other libraries.  It runs commands (including WMIC
     * queries) through a cmd.exe prompt and parses their output.
     */
    public static class WMI {

        /**
         * Execute a given command line command.
         * @param cmd  The command line instruction to be passed to cmd.exe.
         * @return  All output written to standard out and standard error in a
         * {@code String} format, each line preceded by a newline.
         */
        public static String executeCommand(String cmd)
            throws IOException {

            // Runs through cmd.exe /C, so the string is parsed as a shell command line.
            ProcessBuilder pb  = new ProcessBuilder("cmd.exe", "/C", cmd);
            // Merges standard error into standard output, so a single reader drains both and error
            // text ends up in the result.
            pb.redirectErrorStream(true);
            BufferedReader br = null;
            Process p = null;
            String response = null;

            p = pb.start();

            br = new BufferedReader(new InputStreamReader(p.getInputStream()));

            StringBuilder sb = new StringBuilder();
            while ((response = br.readLine()) != null)
            {
                // Every line gets a leading newline. Lines "a" and "b" become "\na\nb", and no
                // output gives "".
                sb.append("\n").append(response);
            }

            return sb.toString();
        }

        /**
         * Calls {@code wmic} given a {@code cmd} and {@code param} to process
         * the output and return as a {@code long}.
         * @param cmd  The WMI category of command to be executed (e.g. 'cpu').
         * @param param  The WMI parameter requested (e.g. 'NumberOfCores').
         * @return  The sum of all numeric values in the WMI response.
         * @throws IOException  If there is a problem talking with {@code cmd.exe},
         * this is the Exception thrown.
         * @throws UnexpectedResponse  If the response does not start with the
         * {@code param} header, this Exception is thrown.
         */
        public static long getLong(String cmd, String param)
                throws IOException, UnexpectedResponse {

            // Standard input is redirected from NUL, so wmic reads end-of-input instead of the
            // process's open input stream.
            String wmiCmd = String.format("wmic %s get %s < NUL", cmd, param);

            long value = 0;
            ProcessBuilder pb  = new ProcessBuilder("cmd.exe", "/C", wmiCmd);
            pb.redirectErrorStream(true);
            Process p = pb.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String response = br.readLine();
            // The first line must be the column header equal to param, compared case-insensitively
            // after trimming. Otherwise the whole output is thrown back.
            if (response != null && param.equalsIgnoreCase(response.trim()))
            {
                // After the header, add up every numeric line; anything
                //  that cannot be parsed is ignored.
                while ((response = br.readLine()) != null)
                {
                    // Skip empty lines
                    if (response.isEmpty())
                        continue;

                    try
                    {
                        // Instance lines are summed. Two CPUs reporting 4 cores each give 8.
                        value += Long.parseLong(response.trim());
                    }
                    catch (NumberFormatException nfe) { }
                }
            }
            else
            {
                StringBuilder sb = new StringBuilder(response);
                while ((response = br.readLine()) != null)
                {
                    sb.append("\n").append(response);
                }

                // The message is the raw output, including the first line.
                throw new UnexpectedResponse(sb.toString());
            }

            // A header with no numeric lines returns 0.
            return value;
        }

        /**
         * Call {@code wmic} given a {@code cmd} and {@code param} to process
         * the output and return as a {@code String}.
         * @param cmd  The WMI category of command to be executed (e.g. 'os').
         * @param param  The WMI parameter requested (e.g. 'CSDVersion').
         * @return  A {@code String} representation of the (concatenated)
         * parameter response, or {@code null} if the header is missing.
         * @throws IOException  If there is a problem talking with {@code cmd.exe},
         * this is the Exception thrown.
         */
        public static String getString(String cmd, String param)
                throws IOException {

            String wmiCmd = String.format("wmic %s get %s < NUL", cmd, param);

            ProcessBuilder pb  = new ProcessBuilder("cmd.exe", "/C", wmiCmd);
            pb.redirectErrorStream(true);
            Process p = pb.start();

            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder sb = new StringBuilder();

            String response = br.readLine();
            // Unlike getLong, a missing header returns null here instead of throwing.
            if (response != null && param.equalsIgnoreCase(response.trim())) {
                while ((response = br.readLine()) != null) {
                    // Skip empty lines and trim the rest
                    if (!response.isEmpty()) {
                        // Each value line is trimmed and ends with "\n". Two instances give
                        // "a\nb\n", and a header alone gives "".
                        sb.append(response.trim());
                        sb.append("\n");
                    }
                }
            } else {
                return null;
            }

            return sb.toString();
        }

        /**
         * An Exception type to be thrown if {@code wmic} returns a response
         * we're not expecting.
         */
        public static class UnexpectedResponse
                extends Exception {
            public UnexpectedResponse(String message) {
                super(message);
            }
        }
    }
}
