/*
 * Recovers a project's creation date from its folder name, which may be in the current date format
 * or in one of several older ones, and from a creation-date text file stored beside the project.
 * Both methods cut off the system prefix, drop any "(...)" suffix, and then try the date formats
 * from ArchiveDataManager one after another until one parses. check_deprecation_projid rewrites a
 * name into the current format. restore creates the text file if it is missing, then returns the
 * first date it can parse, with the modification date as the last fallback.
 */
package com.alreno.arplan.archive_custom.helpers;

import com.alreno.arplan.utils.TxtUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

import static com.alreno.arplan.archive_custom.ArchiveDataManager.dateCreationFormat;
import static com.alreno.arplan.archive_custom.ArchiveDataManager.deprecatedDateFormat;
import static com.alreno.arplan.archive_custom.ArchiveDataManager.deprecatedDateFormat2;
import static com.alreno.arplan.archive_custom.ArchiveDataManager.deprecatedDateFormat3;
import static com.alreno.arplan.archive_custom.ArchiveDataManager.veryDeprecatedFolderNamesDateFormat;

public class CreationDateRestorer {
    /**
     * project_name must start with system_prefix, because the prefix is removed by its length
     * alone. If no format parses, the result is the bare part after the prefix with any "(...)"
     * suffix dropped, not the original name.
     */
    public static String check_deprecation_projid(String system_prefix, String project_name){
        String temp_prj_id = project_name.substring(system_prefix.length(), project_name.length());
        int idx = 0;
        String temp_additional = "";
        // For a name ending in " (2)", idx points at '(', so temp_additional becomes " (2)"
        // (starting one character earlier, at the space) and temp_prj_id keeps that trailing
        // space. If '(' comes right after the prefix, idx-1 is negative and substring throws.
        if (temp_prj_id.contains("(")){
            idx = temp_prj_id.indexOf("(");
            temp_additional = temp_prj_id.substring(idx-1, temp_prj_id.length());
            temp_prj_id = temp_prj_id.substring(0, idx);
        }
        // support older version -> restore deprecated creation date from older format:
        Date date = null;
        // The current format is tried first, then the oldest folder-name format, then the three
        // deprecated ones. A failed parse is logged and leaves date null so the next format is
        // tried, and the first success wins.
        try {
            date = dateCreationFormat.parse(temp_prj_id);//new filename as type of date
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date==null){
            try {
                date = veryDeprecatedFolderNamesDateFormat.parse(temp_prj_id);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat.parse(temp_prj_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat2.parse(temp_prj_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat3.parse(temp_prj_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On success the date is rendered in the current format and placed between the prefix and
        // the kept suffix.
        return (date==null?temp_prj_id:system_prefix + dateCreationFormat.format(date) + temp_additional);
    }

    // restore creation date:
    public static Date restore(String projid, String parent_path, String creation_date_filename, Date modification_date, final String system_prefix){
        // Unlike check_deprecation_projid, the "(...)" suffix is thrown away here, and only the
        // text before '(' is parsed.
        String temp_prj_id = projid.substring(system_prefix.length(), projid.length());
        if (temp_prj_id.contains("(")){
            int idx = temp_prj_id.indexOf("(");
            temp_prj_id = temp_prj_id.substring(0, idx);
        }
        // The path is built by plain concatenation, so parent_path must end with a separator. The
        // file is only written when it is absent, and an existing file is left as it is.
        if(!new File(parent_path + creation_date_filename).exists()) {
            Date date = null;
            try {
                date = dateCreationFormat.parse(temp_prj_id);//new filename as type of date
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(date==null){
                try {
                    date = veryDeprecatedFolderNamesDateFormat.parse(temp_prj_id);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if(date==null){
                try {
                    date = deprecatedDateFormat.parse(temp_prj_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(date==null){
                try {
                    date = deprecatedDateFormat2.parse(temp_prj_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(date==null){
                try {
                    date = deprecatedDateFormat3.parse(temp_prj_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When the name matches no format, the given modification_date is stored instead, so
            // the file gets a date in the current format either way.
            if(date!=null)
                TxtUtils.writeStringToFile(parent_path + creation_date_filename, dateCreationFormat.format(date));
            else
                TxtUtils.writeStringToFile(parent_path + creation_date_filename, dateCreationFormat.format(modification_date));
        }
        // The file is read back, but the name is parsed again first below, so the file's text only
        // counts when the name matches none of the formats.
        String str_date = TxtUtils.readStringFromFile(parent_path + creation_date_filename, false);
        Date date = null;
        // support older version -> restore deprecated creation date from older format:
        if(date==null){
            try {
                date = dateCreationFormat.parse(temp_prj_id);//new filename as type of date
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = veryDeprecatedFolderNamesDateFormat.parse(temp_prj_id);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat.parse(temp_prj_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat2.parse(temp_prj_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat3.parse(temp_prj_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From here the file content is tried, with the older formats in a different order than
        // for the name. Example: a name that is not a date and no file. The file gets the
        // modification date in the current format, the name chain fails, this parse succeeds, and
        // the modification date returns as the current format renders it.
        if(date==null){
            try {
                date = dateCreationFormat.parse(str_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat.parse(str_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = veryDeprecatedFolderNamesDateFormat.parse(str_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat2.parse(str_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(date==null){
            try {
                date = deprecatedDateFormat3.parse(str_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // modification_date is returned when neither the name nor the file text parses under any
        // format.
        if(date==null){
            return modification_date;
        }
        else{
            return date;
        }
    }
}
