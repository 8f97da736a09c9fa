/*
 * Writes the Spring @Service class that implements the generated service interface for one
 * ObjectEntity, under services/impl in the directory named by src.url.createcode. The flow matches
 * the interface generator: a missing file is built whole by genarateClassService, and an existing
 * file is cut before its last brace and extended by addMethodIfNotExits. Each generated method
 * comes from genarateFunctionService. Its parameter list follows the same rules as the interface,
 * so @Override keeps compiling, and its body calls the repository method of the same name with the
 * DTO. The return holder is a ResultSelectEntity when the method's count is 1 and a List of DTOs
 * otherwise.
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
 * Every member is static, and a call depends only on its ObjectEntity argument and the files on
 * disk.
 */
public class GencodeServiceImpl {
    /**
     * Lop khoi tao moi.
     *
     * @param itemObject the item object
     */
    public static void writeClassService(ObjectEntity itemObject) {
        // Only IOException is caught, and it is only printed; runtime exceptions from the string
        // handling below reach the caller.
        try {
            if (itemObject != null) {
                // Although the method is named writeClassService, it targets the ServiceImpl file,
                // e.g. "Order" gives ".../services/impl/OrderServiceImpl.java".
                String strClassService = itemObject.getClassName() + "ServiceImpl";
                String pathFileServiceImpl = FunctionCommon.getPropertiesValue("src.url.createcode") + "/src/main/java/com/jalrolix/etc/services/impl/" + strClassService + ".java";
                File file = new File(pathFileServiceImpl);
                if (file.exists()) {
                    StringBuilder strString = new StringBuilder();
                    strString.append(FunctionCommon.readLineByLine(pathFileServiceImpl));
                    // Dropping the last "}" lets addMethodIfNotExits insert methods inside the
                    // class body and then close it again; a file with no "}" makes substring throw
                    // StringIndexOutOfBoundsException.
                    String strSubLast = strString.toString().substring(0, strString.toString().lastIndexOf("}"));
                    StringBuilder strFullCode = addMethodIfNotExits(strSubLast, itemObject);
                    // The writer truncates the file, so the merged text must be complete before it
                    // opens.
                    try (
                            FileWriter fileWriterAction = new FileWriter(pathFileServiceImpl);
                            PrintWriter printWriteAction = new PrintWriter(fileWriterAction);
                    ) {
                        printWriteAction.print(strFullCode);
                    }
                } else {

                    // A failed mkdirs is noticed only when the FileWriter below throws
                    // FileNotFoundException.
                    file.getParentFile().mkdirs();

                    try (
                            FileWriter fileWriterAction = new FileWriter(pathFileServiceImpl);
                            PrintWriter printWriteAction = new PrintWriter(fileWriterAction);
                    ) {
                        StringBuilder strContentCodeAction = genarateClassService(itemObject);
                        printWriteAction.print(strContentCodeAction);
                    }
                }
            }
            // Printed after either path and for a null argument.
            System.out.println("itemObject=" + itemObject);
        } catch (IOException ex) {
            System.out.println(ex);
        }
    }

    /**
     * Genarate Class ServiceImpl.
     *
     * @param itemObject the item object
     */
    private static StringBuilder genarateClassService(ObjectEntity itemObject) {

        // Example: class "Order" gives OrderServiceImpl, OrderService, OrderRepository and
        // OrderDTO, and the imports below expect each of them in its fixed package.
        String strClassServiceImpl = itemObject.getClassName() + "ServiceImpl";
        String strClassService = itemObject.getClassName() + "Service";
        String strClassRepository = itemObject.getClassName() + "Repository";
        String strClassDTO = itemObject.getClassName() + "DTO";
        String strDescClass = itemObject.getDesc();
        StringBuilder strContentCodeAction = new StringBuilder();
        /*
         * Header file
         * */
        strContentCodeAction.append("package com.jalrolix.etc.services.impl;").append("\r\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.repositories.").append(strClassRepository).append(";\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.dto.").append(strClassDTO).append(";\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.services.").append(strClassService).append(";\r\n");
        strContentCodeAction.append("import org.springframework.beans.factory.annotation.Autowired;").append("\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.xlibrary.core.entities.ResultSelectEntity;").append("\r\n");
        strContentCodeAction.append("import org.springframework.stereotype.Service;").append("\r\n");
        strContentCodeAction.append("import java.util.List;").append("\r\r\n");
        strContentCodeAction.append("/**").append("\r\n");
        strContentCodeAction.append(" * ").append("Autogen class: ").append(strDescClass).append("\r\n");
        strContentCodeAction.append(" * ").append("\r\n");
        strContentCodeAction.append(" * @author ToolGen").append("\r\n");
        strContentCodeAction.append(" * @date ").append(new Date()).append("\r\n");
        strContentCodeAction.append(" */").append("\r\n");
        // The @Service annotation makes the class a Spring bean, which is what lets the @Autowired
        // field below be injected.
        strContentCodeAction.append("@Service").append("\r\n");



        /*
         * Noi dung Service java
         * */
        strContentCodeAction.append("public class ").append(strClassServiceImpl).append(" implements ").append(strClassService).append("{\r\r\n");
        strContentCodeAction.append("    @Autowired ").append("\r\n");
        String varialbleRepository = Character.toLowerCase(strClassRepository.charAt(0)) + strClassRepository.substring(1);
        strContentCodeAction.append("    private ").append(strClassRepository).append(" ").append(varialbleRepository).append(";\r\n");

        //Lay danh sach method trong Entity
        List<MethodEntity> listMethod = itemObject.getListMethod();
        // One method per MethodEntity, in list order; since genarateFunctionService ends without a
        // newline, the "\n" below separates the last method from the closing brace.
        listMethod.forEach(method -> {
            strContentCodeAction.append(genarateFunctionService(itemObject, method));

        });



        //Hoan thanh file ServiceImpl
        strContentCodeAction.append("\n}");
        return strContentCodeAction;
    }

    /**
     * Generate phuong thuc implment.
     *
     * @param itemObject the item object
     * @param method the method
     * @return the string builder
     */
    private static StringBuilder genarateFunctionService(ObjectEntity itemObject, MethodEntity method) {
        String strClassRepository = itemObject.getClassName() + "Repository";
        String strClassDTO = itemObject.getClassName() + "DTO";
        String varialbleRepository = Character.toLowerCase(strClassRepository.charAt(0)) + strClassRepository.substring(1);
        StringBuilder strContentCodeAction = new StringBuilder();
        strContentCodeAction.append("    \r\r\n");
        strContentCodeAction.append("    /**").append("\r\n");
        // The description is inserted as is; a null description is written as the text "null".
        strContentCodeAction.append("     * ").append(method.getDesc()).append("\r\n");
        strContentCodeAction.append("     * ").append("\r\n");
        strContentCodeAction.append("     * @param itemParamsEntity").append(" params client").append("\r\n");
        strContentCodeAction.append("     * @return ").append("\r\n");
        strContentCodeAction.append("     */").append("\r\n");
        String strParamsMethod = "";
        // These parameter rules are the same as in GencodeService: blank names are skipped, a name
        // ending in "id" (any case) becomes Long, and anything else becomes String.
        if (method.getValue() != null && method.getValue().trim().length() > 0){
            //Danh sach Params truyen theo url rest
            List<String> listParams = FunctionCommon.getListParamsFromUrl(method.getValue());
            Boolean first = true;
            for (String itemParams : listParams) {
                if (itemParams != null && itemParams.trim().length() > 0) {
                    if (!first) {
                        strParamsMethod += ",";
                    }
                    if (itemParams.toLowerCase().endsWith("id")) {
                        strParamsMethod += " Long " + itemParams;
                    } else {
                        strParamsMethod += " String " + itemParams;
                    }
                    first = false;
                }
            }
        }

        // @Override makes the generated class fail to compile if the interface lacks a matching
        // signature, for example after the interface file was edited by hand.
        strContentCodeAction.append("    @Override").append("\r\n");
        strContentCodeAction.append("    public Object ").append(method.getName()).append("(").append(strClassDTO).append(" itemParamsEntity");
        if (strParamsMethod.trim().length()>0) {
            strContentCodeAction.append(",").append(strParamsMethod);

        }
        strContentCodeAction.append(") {").append("\r\n");
        strContentCodeAction.append("        /*").append("\r\n");
        strContentCodeAction.append("        ==========================================================").append("\r\n");
        strContentCodeAction.append("        itemParamsEntity: params nguoi dung truyen len").append("\r\n");
        strContentCodeAction.append("        ==========================================================").append("\r\n");
        strContentCodeAction.append("        */").append("\r\n");


        // Only a count of exactly 1 selects the single ResultSelectEntity holder; a null count or
        // any other number gives a List of DTOs. In both branches only itemParamsEntity is passed
        // to the repository, and the URL parameters are not forwarded.
        if (method.getCount() != null && method.getCount() == 1) {
            strContentCodeAction.append("        ResultSelectEntity dataResult = ").append(varialbleRepository).append(".").append(method.getName()).append("(itemParamsEntity);").append("\r\n");
        } else {
            strContentCodeAction.append("        List<").append(strClassDTO).append("> dataResult = ").append(varialbleRepository).append(".").append(method.getName()).append("(itemParamsEntity);").append("\r\n");
        }
        strContentCodeAction.append("        /*").append("\r\n");
        strContentCodeAction.append("        ==========================================================").append("\r\n");
        strContentCodeAction.append("        TODO: (Code at here) Thuc hien luong nghiep vu chi tiet").append("\r\n");
        strContentCodeAction.append("        ==========================================================").append("\r\n");
        strContentCodeAction.append("        */").append("\r\n");

        // Either holder type can be returned, because every generated method declares Object as
        // its return type.
        strContentCodeAction.append("        return dataResult;").append("\r\n");

        strContentCodeAction.append("    }");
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
            // The text is recomputed on every pass, so methods appended earlier in this loop count
            // as present. Only a name preceded by a space matches, so repository calls such as
            // "orderRepository.findById(" do not hide a missing declaration.
            String strContenFile = strContentCodeAction.toString().replaceAll("\\s{2,}", " ").toLowerCase();
            if (!(strContenFile.contains(strMethodName) || strContenFile.contains(strMethodName1))) {
                System.out.println("method= " + method.getName());
                strContentCodeAction.append(genarateFunctionService(itemObject, method)).append("\r\n");
            }
        });
        // Closes the class body whose brace writeClassService removed.
        strContentCodeAction.append("}");
        return strContentCodeAction;
    }


}
