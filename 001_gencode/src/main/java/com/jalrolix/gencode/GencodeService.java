/*
 * Writes the Java service interface for one ObjectEntity under the directory named by the
 * src.url.createcode property. When the target file does not exist, writeClassService builds the
 * whole interface with genarateClassService. When it does exist, writeClassService reads the file,
 * cuts it before its last closing brace, and lets addMethodIfNotExits append only the methods
 * whose names are not found yet. Both paths build each signature with genarateFunctionService, so
 * the parameter rules are the same for new and merged files. Each run rewrites the target file in
 * full.
 */
package com.jalrolix.gencode;

import com.jalrolix.gencode.constant.FunctionCommon;
import com.jalrolix.gencode.entity.MethodEntity;
import com.jalrolix.gencode.entity.ObjectEntity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;

/**
 * Generates or extends the service interface for one ObjectEntity in the fixed
 * com.jalrolix.etc.services package. Each entry of getListMethod() becomes one abstract method
 * returning Object.
 */
public class GencodeService {


    /**
     * Lop khoi tao moi.
     *
     * @param itemObject the item object
     */
    public static void writeClassService(ObjectEntity itemObject) {
        // Only IOException is caught, and it is only printed, so the caller never learns that
        // writing failed.
        try {
            // A null itemObject writes nothing, but the trace print below still runs.
            if (itemObject != null) {
                String strClassService = itemObject.getClassName() + "Service";
                // Example: property "/work/out" and class "Order" give
                // "/work/out/src/main/java/com/jalrolix/etc/services/OrderService.java".
                String pathFileService = FunctionCommon.getPropertiesValue("src.url.createcode") + "/src/main/java/com/jalrolix/etc/services/" + strClassService + ".java";
                File file = new File(pathFileService);
                if (file.exists()) {
                    StringBuilder strString = new StringBuilder();
                    strString.append(FunctionCommon.readLineByLine(pathFileService));
                    // Cutting before the last "}" drops the interface's closing brace so new
                    // methods land inside the body; addMethodIfNotExits appends a new one. A file
                    // with no "}" makes lastIndexOf return -1, and substring then throws
                    // StringIndexOutOfBoundsException, which this catch does not handle.
                    String strSubLast = strString.toString().substring(0, strString.toString().lastIndexOf("}"));
                    StringBuilder strFullCode = addMethodIfNotExits(strSubLast, itemObject);
                    // FileWriter without the append flag truncates the file, so strFullCode must
                    // already hold the complete merged text before this point.
                    try (
                            FileWriter fileWriterAction = new FileWriter(pathFileService);
                            PrintWriter printWriteAction = new PrintWriter(fileWriterAction);
                    ) {
                        printWriteAction.print(strFullCode);
                    }
                } else {

                    // The boolean result of mkdirs is ignored; if the directories cannot be made,
                    // the FileWriter below throws FileNotFoundException, an IOException caught
                    // above.
                    file.getParentFile().mkdirs();

                    try (
                            FileWriter fileWriterAction = new FileWriter(pathFileService);
                            PrintWriter printWriteAction = new PrintWriter(fileWriterAction);
                    ) {
                        StringBuilder strContentCodeAction = genarateClassService(itemObject);
                        printWriteAction.print(strContentCodeAction);
                    }
                }
            }
            // Runs on both paths and also for a null argument.
            System.out.println("itemObject=" + itemObject);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }


    /**
     * Genarate Class Service.
     *
     * @param itemObject the item object
     */
    private static StringBuilder genarateClassService(ObjectEntity itemObject) {

        String strClassService = itemObject.getClassName() + "Service";
        // The generated interface imports this DTO class and compiles only if com.jalrolix.etc.dto
        // holds a class of that name.
        String strClassDTO = itemObject.getClassName() + "DTO";
        String strDescClass = itemObject.getDesc();
        StringBuilder strContentCodeAction = new StringBuilder();
        /*
         * Header file
         * */
        strContentCodeAction.append("package com.jalrolix.etc.services;").append("\r\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.dto.").append(strClassDTO).append(";\r\r\n");
        strContentCodeAction.append("/**").append("\r\n");
        strContentCodeAction.append(" * ").append("Autogen class: ").append(strDescClass).append("\r\n");
        strContentCodeAction.append(" * ").append("\r\n");
        strContentCodeAction.append(" * @author ToolGen").append("\r\n");
        // The Date.toString timestamp is written only when the file is created; merging later
        // leaves the header as it is.
        strContentCodeAction.append(" * @date ").append(new Date()).append("\r\n");
        strContentCodeAction.append(" */").append("\r\n");



        /*
         * Noi dung Service java
         * */
        strContentCodeAction.append("public interface ").append(strClassService).append(" {").append("\r\n");
        //Lay danh sach method trong Entity
        List<MethodEntity> listMethod = itemObject.getListMethod();
        // One signature is added per MethodEntity, in list order; an empty list gives an interface
        // with no methods.
        listMethod.forEach(method -> {
            strContentCodeAction.append(genarateFunctionService(itemObject, method));
        });
        //Hoan thanh file Service
        strContentCodeAction.append("\n}");
        return strContentCodeAction;
    }

    /**
     * Generate phuong thuc trong service.
     *
     * @param itemObject the item object
     * @param method     the method
     * @return the string builder
     */
    private static StringBuilder genarateFunctionService(ObjectEntity itemObject, MethodEntity method) {
        String strParamsMethod = "";
        // A null or blank value means the signature takes only the DTO parameter.
        if (method.getValue() != null && method.getValue().trim().length() > 0) {
            //Danh sach Params truyen theo url rest
            List<String> listParams = FunctionCommon.getListParamsFromUrl(method.getValue());
            Boolean first = true;
            // Blank names are skipped, and the first flag puts a comma only between names that
            // were kept.
            for (String itemParams : listParams) {
                if (itemParams != null && itemParams.trim().length() > 0) {
                    if (!first) {
                        strParamsMethod += ",";
                    }
                    // The type is chosen by a case-insensitive suffix check: "orderId" and
                    // "userID" become Long, "code" becomes String, and "paid" also becomes Long.
                    if (itemParams.toLowerCase().endsWith("id")) {
                        strParamsMethod += " Long " + itemParams;
                    } else {
                        strParamsMethod += " String " + itemParams;
                    }
                    first = false;
                }
            }
        }
        String strClassDTO = itemObject.getClassName() + "DTO";
        StringBuilder strContentCodeAction = new StringBuilder();
        strContentCodeAction.append("    \r\r\n");
        // Example: method "findById" on class "Order" with params ["orderId", "code"] yields
        // "public Object findById(OrderDTO itemParamsEntity, Long orderId, String code);".
        strContentCodeAction.append("    public Object ").append(method.getName()).append("(").append(strClassDTO).append(" itemParamsEntity");
        if (strParamsMethod.trim().length() > 0) {
            strContentCodeAction.append(",").append(strParamsMethod);

        }
        strContentCodeAction.append(");");
        return strContentCodeAction;
    }

    /**
     * Them bo sung Method ma java Class chua co.
     *
     * @param strSubLast noi dung file hien tai, bo dau } cuoi
     * @param itemObject the item object
     * @return strContentCodeAction
     */
    private static StringBuilder addMethodIfNotExits(String strSubLast, ObjectEntity itemObject) {
        StringBuilder strContentCodeAction = new StringBuilder(strSubLast);
        itemObject.getListMethod().forEach(method -> {
            String strMethodName = " " + method.getName().toLowerCase() + "(";
            String strMethodName1 = " " + method.getName().toLowerCase() + " (";
            // The text is rebuilt from the growing builder on every pass, so a name repeated in
            // the list is added only once. Runs of whitespace are collapsed and the text is
            // lowercased, so "findById  (" matches " findbyid (".
            String strContenFile = strContentCodeAction.toString().replaceAll("\\s{2,}", " ").toLowerCase();
            // This is a plain substring test that needs a leading space, so " getall(" anywhere in
            // the text, even in a comment, counts as present, while "repo.getAll(" does not.
            if (!(strContenFile.contains(strMethodName) || strContenFile.contains(strMethodName1))) {
                System.out.println("method= " + method.getName());
                strContentCodeAction.append(genarateFunctionService(itemObject, method)).append("\r\n");
            }
        });
        // Restores the closing brace that writeClassService cut off.
        strContentCodeAction.append("}");
        return strContentCodeAction;
    }
}
