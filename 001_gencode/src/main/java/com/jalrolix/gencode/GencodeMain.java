package com.jalrolix.gencode;

import com.jalrolix.gencode.entity.ObjectEntity;
import com.jalrolix.library.xmlconfig.XmlConfigLoader;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Writes the service, service implementation, repository, controller and table repositories of
 * the entity described by the XML file given as argument.
 */
public class GencodeMain {

    public static void main(String[] args) throws Exception {
        ObjectEntity itemObject;
        try (InputStream is = new FileInputStream(args[0])) {
            itemObject = (ObjectEntity) new XmlConfigLoader().load(is);
        }
        GencodeService.writeClassService(itemObject);
        GencodeServiceImpl.writeClassService(itemObject);
        GencodeRepositorys.writeClassRepositorys(itemObject);
        GencodeController.writeClassController(itemObject);
        GencodeTableRepositorys.writeClassRepositorys(itemObject);
    }
}
