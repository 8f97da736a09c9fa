/*
 * Opens an XML file at a fixed local path, passes the stream to XmlConfigLoader.load and closes it
 * afterwards, then prints a marker line if loading threw nothing.
 */
package com.jalrolix.library.test;

import com.jalrolix.library.xmlconfig.XmlConfigLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class TestXmlConfig {

    public static void main(String... args) throws Exception {
        File f = new File("C:/databaseConfig.xml");
        try (InputStream is = new FileInputStream(f)) {
            XmlConfigLoader loader = new XmlConfigLoader();
            loader.load(is);
        }
        System.out.println("kekeke");
    }
}
