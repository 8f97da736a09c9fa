/*
 * Creates an empty Spring Data JPA repository interface for each database table that the SQL of an
 * ObjectEntity's methods refers to. getListTableFromSql loads every table name through
 * CommonDataBaseDao, matches each method's SQL against that list, and removes duplicates.
 * writeClassRepositorys then asks GencodeTableEntity for each table's primary key columns and key
 * type. Only tables that have a key are passed to genarateFileClassRepositorys. Unlike the service
 * generators, this one never merges into or overwrites an existing file.
 */
package com.jalrolix.gencode;

import com.jalrolix.gencode.constant.FunctionCommon;
import com.jalrolix.gencode.entity.MethodEntity;
import com.jalrolix.gencode.entity.ObjectEntity;
import com.jalrolix.library.core.dao.CommonDataBaseDao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GencodeTableRepositorys {
    /**
     * Lop khoi tao moi.
     *
     * @param itemObject the item object
     */
    public static void writeClassRepositorys(ObjectEntity itemObject) {
        if (itemObject != null) {
            List<String> listTableName = getListTableFromSql(itemObject);
            // A null list (the table list could not be loaded) or an empty one returns early, so
            // the trace print at the end is skipped.
            if (listTableName == null || listTableName.size() <= 0) {
                return;
            }
            for (String stringTableName : listTableName) {
                List<String> listPr =  GencodeTableEntity.getListPrivaryKey(stringTableName);
                // Tables without a primary key are skipped, since the generated JpaRepository
                // declaration needs an ID type.
                if (listPr != null && listPr.size() > 0) {
                    genarateFileClassRepositorys(stringTableName, GencodeTableEntity.getPrivaryKeyType(stringTableName, listPr));
                }

            }

        }
        System.out.println("itemObject=" + itemObject);
    }

    public static void genarateFileClassRepositorys(String stringTableName, String strIdType) {
        try {
            if (stringTableName != null) {
                // Only the first letter is uppercased; an empty table name makes charAt throw
                // StringIndexOutOfBoundsException, which the IOException catch does not handle.
                stringTableName = Character.toUpperCase(stringTableName.charAt(0)) + stringTableName.substring(1);
                String strClassRepository = stringTableName + "RepositoryJPA";
                // Two candidate names are checked, the capitalized table name and its camelcasify
                // form, each followed by "RepositoryJPA", but only the camelcasify form is ever
                // written.
                String strClassRepositoryCamel = FunctionCommon.camelcasify(stringTableName) + "RepositoryJPA";
                String pathFileRepository = FunctionCommon.getPropertiesValue("src.url.createcode") + "/src/main/java/com/jalrolix/etc/repositories/tables/" + strClassRepository + ".java";
                File file = new File(pathFileRepository);
                String pathFileRepositoryCamel = FunctionCommon.getPropertiesValue("src.url.createcode") + "/src/main/java/com/jalrolix/etc/repositories/tables/" + strClassRepositoryCamel + ".java";
                File fileC = new File(pathFileRepositoryCamel);
                // If either candidate file exists, the method returns at once and skips the trace
                // print below.
                if (file.exists() || fileC.exists()) {
                    //Nếu file Existed thì không thực hiện tiếp
                    return;
                } else {

                    // The boolean result of mkdirs is ignored; a missing directory shows up as a
                    // FileNotFoundException from the FileWriter.
                    fileC.getParentFile().mkdirs();

                    try (
                            FileWriter fileWriterAction = new FileWriter(pathFileRepositoryCamel);
                            PrintWriter printWriteAction = new PrintWriter(fileWriterAction);
                    ) {
                        StringBuilder strContentCodeAction = genarateClassRepositorys(stringTableName, strIdType);
                        printWriteAction.print(strContentCodeAction);
                    }
                }
            }
            // Reached only after a new file was written or when the table name was null.
            System.out.println("itemObject=" + stringTableName);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }


    /**
     * Genarate Class Repository.
     * @param stringTableName ten bang
     * @param strIdType kieu khoa chinh
     * @return noi dung file Repository
     */
    private static StringBuilder genarateClassRepositorys(String stringTableName, String strIdType) {

        // The generated import expects an entity class named by camelcasify plus "Entity" in
        // repositories.tables.entities.
        String strClassEntity = FunctionCommon.camelcasify(stringTableName) + "Entity";
        String strDescClass = "Create Repository For Table Name " + stringTableName;
        StringBuilder strContentCodeAction = new StringBuilder();
        /*
         * Header file
         * */
        strContentCodeAction.append("package com.jalrolix.etc.repositories.tables;").append("\r\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.repositories.tables.entities.").append(strClassEntity).append(";\r\n");
        strContentCodeAction.append("import org.springframework.data.jpa.repository.JpaRepository;").append("\r\n");
        strContentCodeAction.append("import org.springframework.stereotype.Repository;").append("\r\r\n");
        strContentCodeAction.append("/**").append("\r\n");
        strContentCodeAction.append(" * ").append("Autogen class Repository Interface: ").append(strDescClass).append("\r\n");
        strContentCodeAction.append(" * ").append("\r\n");
        strContentCodeAction.append(" * @author ToolGen").append("\r\n");
        strContentCodeAction.append(" * @date ").append(new Date()).append("\r\n");
        strContentCodeAction.append(" */").append("\r\n");

        // This must equal the file name chosen in genarateFileClassRepositorys, because Java
        // requires a public interface to live in a file of the same name.
        String strClassRepositoryCamel = FunctionCommon.camelcasify(stringTableName) + "RepositoryJPA";

        /*
         * Noi dung Repository java
         * */
        strContentCodeAction.append("@Repository").append("\r\n");
        // The key type is the one getPrivaryKeyType gives for the table's primary key.
        strContentCodeAction.append("public interface ").append(strClassRepositoryCamel).append(" extends JpaRepository<").append(strClassEntity).append(", ").append(strIdType).append("> {").append("\r\r\n");

        // The body stays empty, so the repository offers only the methods it inherits from
        // JpaRepository.
        strContentCodeAction.append("\n}");
        return strContentCodeAction;
    }

    /**
     * Lay danh sach Table name va filter.
     * @param itemObject the item object
     * @return danh sach ten bang khong trung lap, null neu khong lay duoc danh sach bang
     */
    private static List<String> getListTableFromSql(ObjectEntity itemObject) {
        //Lay danh sach method trong Entity
        List<MethodEntity> listMethod = itemObject.getListMethod();
        CommonDataBaseDao commonDataBaseDao = new CommonDataBaseDao();
        // A null or empty result from the DAO makes this method return null, which the caller
        // treats as "nothing to generate".
        List<String> listTable = commonDataBaseDao.getListTableAll();
        if (listTable != null && listTable.size() > 0) {
            List<String> strTable = new ArrayList<>();
            for (MethodEntity methodEntity : listMethod) {
                // A MethodEntity whose SQL is null makes the StringBuilder constructor throw
                // NullPointerException, which is not caught.
                StringBuilder sql = new StringBuilder(methodEntity.getSql());
                List<String> resultTables = commonDataBaseDao.getListTableNameSql(listTable, sql);
                if (resultTables != null && resultTables.size() > 0) {
                    strTable.addAll(resultTables);
                }
            }
            //Remove dup table name
            List<String> strTableRemoveDup = new ArrayList<>();
            // The quadratic scan keeps the first spelling of each name and preserves order.
            // Comparison trims spaces but is case-sensitive, e.g. ["orders", "users ", " orders",
            // "Orders"] gives ["orders", "users ", "Orders"].
            for (String tableName : strTable) {
                Boolean isDup = false;
                if (strTableRemoveDup.size() > 0) {
                    for (String strCheckTable : strTableRemoveDup) {
                        if (tableName.trim().equals(strCheckTable.trim())) {
                            isDup = true;
                            break;
                        }
                    }
                }
                if (!isDup) {
                    strTableRemoveDup.add(tableName);
                }
            }
            return strTableRemoveDup;
        } else {
            return null;
        }
    }

}
