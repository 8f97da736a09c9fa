package com.jalrolix.gencode.constant;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionCommon {

    private static final Pattern URL_PARAM = Pattern.compile("\\{([^{}]*)\\}");

    /**
     * Value of key in config.properties on the class path, or null.
     */
    public static String getPropertiesValue(String key) {
        Properties properties = new Properties();
        try (InputStream is = FunctionCommon.class.getClassLoader().getResourceAsStream("config.properties")) {
            if (is != null) {
                properties.load(is);
            }
        } catch (IOException ex) {
            System.out.println(ex);
        }
        return properties.getProperty(key);
    }

    /**
     * The file's text, read line by line, each line followed by a line break.
     */
    public static String readLineByLine(String path) throws IOException {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append("\n");
            }
        }
        return content.toString();
    }

    /**
     * The names inside {...}, in order: "/users/{userId}/code/{code}" gives [userId, code].
     */
    public static List<String> getListParamsFromUrl(String url) {
        List<String> result = new ArrayList<>();
        Matcher matcher = URL_PARAM.matcher(url);
        while (matcher.find()) {
            result.add(matcher.group(1));
        }
        return result;
    }

    /**
     * Drops each "_" and upper-cases the letter after it: "user_info" gives "userInfo".
     */
    public static String camelcasify(String name) {
        StringBuilder result = new StringBuilder();
        boolean upper = false;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                result.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return result.toString();
    }
}
