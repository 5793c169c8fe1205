/*
 * Normalises the date part of a name that starts with a known prefix, and resolves a creation date
 * for such a name that is cached in a text file. Both methods cut the prefix off, drop any "(...)"
 * tail, and try the date formats held in ArchiveDataManager one after another until one parses.
 * Each failure only prints its stack trace before the next format is tried.
 * check_deprecation_projid rebuilds the name with the date written in dateCreationFormat. restore
 * writes a date file the first time a name is seen, then prefers the date in the name over the
 * stored one and finally falls back to the given last-modified stamp.
 */
package com.alreno.arplan.archive.helpers;

import com.alreno.arplan.archive.ArchiveDataManager;
import com.alreno.arplan.utils.TxtUtils;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

/**
 * Holds only static helpers; the formats they share are the static fields of ArchiveDataManager.
 */
public class CreationDateRestorer {

    /**
     *
     * @param literal the full name, starting with the prefix
     * @param prefix prefix of the literal
     * @return "{PREFIX}{DEFAULT_FORMATTED_CREATION_DATE}{ENDING_INFO}", or the unparsed date part if no format matches
     */
    public static String check_deprecation_projid(String prefix, String literal){
        // Everything after the prefix is taken as the date text, so literal must start with prefix
        // or the cut lands in the wrong place.
        String creation_date_str = literal.substring(prefix.length());
        String ending_str = "";
        if (creation_date_str.contains("(")) {
            int appendix_start_position = creation_date_str.indexOf("(");
            // Starts one character before "(" so the separator stays with the ending: for a date
            // part "D (A)" the ending is " (A)" and the text left to parse is "D " with its
            // trailing space.
            ending_str = creation_date_str.substring(appendix_start_position - 1); // "{SPACE}(A)"
            creation_date_str = creation_date_str.substring(0, appendix_start_position); // removing " (A)"-ending
        }
        Date date = null;
        try {
            // Formats are tried newest first, and each later one runs only while date is still
            // null, so the first format that accepts the text wins.
            date = ArchiveDataManager.dateCreationFormat.parse(creation_date_str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            try {
                date = ArchiveDataManager.veryDeprecatedFolderNamesDateFormat.parse(creation_date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (date == null) {
            try {
                date = ArchiveDataManager.DEPRECATED_DATE_FORMAT.parse(creation_date_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (date == null) {
            try {
                date = ArchiveDataManager.deprecatedDateFormat2.parse(creation_date_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (date == null) {
            try {
                date = ArchiveDataManager.deprecatedDateFormat3.parse(creation_date_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // When no format parses, the result is only the date text, without the prefix and without
        // the bracketed ending.
        if (date == null)
            return creation_date_str;
        else {
            // A parsed name is rewritten in dateCreationFormat, so a name in any of the older
            // formats comes back in the current one with its prefix and ending kept.
            creation_date_str = prefix + ArchiveDataManager.dateCreationFormat.format(date) + ending_str;
            return creation_date_str;
        }
    }

    /**
     * Returns the date in the name when a format parses it, else the date stored in the file, else
     * lastModified_dateStamp; the file location is plain string concatenation, so
     * creation_date_file_path must end with a separator.
     */
    public static Date restore(String full_literal, String creation_date_file_path, String creation_date_file_name, Date lastModified_dateStamp, String prefix) {
        // Unlike check_deprecation_projid, the bracketed tail here is dropped rather than kept.
        String creation_date_str = full_literal.substring(prefix.length(),full_literal.length());
        if(creation_date_str.contains("("))
            creation_date_str = creation_date_str.substring(0, creation_date_str.indexOf("("));
        Date parsed_date = null;

        // The file is created only the first time, holding the name's date or, when none parses,
        // the last-modified stamp, both written in dateCreationFormat.
        if (!(new File(creation_date_file_path + creation_date_file_name).exists())) {
            try {
                parsed_date = ArchiveDataManager.dateCreationFormat.parse(creation_date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (parsed_date == null) {
                try {
                    parsed_date = ArchiveDataManager.veryDeprecatedFolderNamesDateFormat.parse(creation_date_str);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (parsed_date == null) {
                try {
                    parsed_date = ArchiveDataManager.DEPRECATED_DATE_FORMAT.parse(creation_date_str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (parsed_date == null) {
                try {
                    parsed_date = ArchiveDataManager.deprecatedDateFormat2.parse(creation_date_str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (parsed_date == null) {
                try {
                    parsed_date = ArchiveDataManager.deprecatedDateFormat3.parse(creation_date_str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (parsed_date != null){
                String date_str_out = ArchiveDataManager.dateCreationFormat.format(parsed_date);
                TxtUtils.writeStringToFile(creation_date_file_path + creation_date_file_name, date_str_out);
            }
            else {
                String date_str_out = ArchiveDataManager.dateCreationFormat.format(lastModified_dateStamp);
                TxtUtils.writeStringToFile(creation_date_file_path + creation_date_file_name, date_str_out);
            }
        }

        // Read on every call, even when the name already gave a date; the stored text is used only
        // if every format fails on the name.
        String creation_date_stored_str = TxtUtils.readStringFromFile(creation_date_file_path + creation_date_file_name, false);
        // Still null here when the file already existed, or when the name failed above, in which
        // case the same chain simply runs again.
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.dateCreationFormat.parse(creation_date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.veryDeprecatedFolderNamesDateFormat.parse(creation_date_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.DEPRECATED_DATE_FORMAT.parse(creation_date_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.deprecatedDateFormat2.parse(creation_date_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.deprecatedDateFormat3.parse(creation_date_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The stored text is tried with DEPRECATED_DATE_FORMAT before
        // veryDeprecatedFolderNamesDateFormat, the reverse of the order used for the name.
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.dateCreationFormat.parse(creation_date_stored_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.DEPRECATED_DATE_FORMAT.parse(creation_date_stored_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.veryDeprecatedFolderNamesDateFormat.parse(creation_date_stored_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.deprecatedDateFormat2.parse(creation_date_stored_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (parsed_date == null) {
            try {
                parsed_date = ArchiveDataManager.deprecatedDateFormat3.parse(creation_date_stored_str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only when neither the name nor the stored text parses does the caller's last-modified
        // stamp come back.
        if (parsed_date == null)
            return lastModified_dateStamp;
        return parsed_date;
    }

}
