/*
 * Reads, overwrites and appends text files through Java streams using the platform default
 * charset; every error is printed and swallowed, so callers see no failure.
 */
package com.alreno.arplan.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

public final class TxtUtils {


    /** никогда не создавать этот класс */
    private TxtUtils(){ }

    public static void appendStringToFile(String full_path, final String string_to_append){
        String string_builder = string_to_append;
        // The true flag opens the file in append mode and creates it when it is missing.
        try(OutputStreamWriter outout_stream_writer = new OutputStreamWriter( new FileOutputStream(full_path, true) )){
            outout_stream_writer.write(string_builder);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String readStringFromFile(String full_path, boolean add_newline_marks){
        StringBuilder string_builder = new StringBuilder();
        String line;
        // Paths shorter than three characters and missing files give an empty string.
        if(full_path==null || full_path.length()<3)
            return "";
        File myFile = new File(full_path);
        if(!myFile.exists()){
            return "";
        }
        try(BufferedReader br = new BufferedReader( new FileReader(myFile) ) ){
            while ((line = br.readLine()) != null) {
                string_builder.append(line);
                // readLine strips line endings; with the flag set, '\n' is added after every line,
                // including the last.
                if(add_newline_marks)
                    string_builder.append('\n');
            }
        }
        catch (IOException e){
            e.printStackTrace();
        }
        // After a read error, whatever was read before it is returned.
        return string_builder.toString();
    }
    public static void writeStringToFile(String full_path, final String string_to_append){
        // Without the append flag, the file is truncated first.
        try(OutputStreamWriter outout_stream_writer = new OutputStreamWriter( new FileOutputStream(full_path) )){
            outout_stream_writer.write(string_to_append);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }
}
