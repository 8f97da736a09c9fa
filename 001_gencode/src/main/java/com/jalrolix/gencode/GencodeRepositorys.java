/*
 * Generates the source of a repository interface for an ObjectEntity and writes it under the
 * configured output root, following the same create-or-merge flow as the controller generator. A
 * new file gets the full interface from genarateClassRepositorys. An existing file is cut before
 * its last '}' and receives, through addMethodInterfaceIfNotExits, only the declarations whose
 * names it does not yet contain. Each declaration comes from genarateFunctionRepository and takes
 * the object's DTO as its single parameter.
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

public class GencodeRepositorys {

    public static void writeClassRepositorys(ObjectEntity itemObject) {
        try {
            if (itemObject != null) {
                String strClassRepository = itemObject.getClassName() + "Repository";
                // Uses the same "/"-separated layout as the controller path, under the
                // repositories package folder.
                String pathFileRepository = FunctionCommon.getPropertiesValue("src.url.createcode") + "/src/main/java/com/jalrolix/etc/repositories/" + strClassRepository + ".java";
                File file = new File(pathFileRepository);
                if(file.exists()) {
                    StringBuilder strString = new StringBuilder();
                    strString.append(
                            FunctionCommon.readLineByLine(pathFileRepository)
                    );
                    // Strips the final closing brace so appended declarations stay inside the
                    // interface. Text with no '}' makes substring throw
                    // StringIndexOutOfBoundsException, which the IOException handler does not
                    // catch.
                    String strSubLast = strString.toString().substring(0, strString.toString().lastIndexOf("}"));
                    StringBuilder strFullCode = addMethodInterfaceIfNotExits(strSubLast, itemObject);

                    // Overwrites the whole file with the merged text; closing the writers flushes
                    // it.
                    try (FileWriter fileWriterAction = new FileWriter(pathFileRepository);
                         PrintWriter printWriteAction = new PrintWriter(fileWriterAction)) {

                        printWriteAction.print(strFullCode);
                    }
                } else {
                    // Creates any missing package folders so FileWriter can open the new file.
                    file.getParentFile().mkdirs();
                    try (FileWriter fileWriterAction = new FileWriter(pathFileRepository);

                         PrintWriter printWriteAction = new PrintWriter(
                                 fileWriterAction)) {
                        StringBuilder strContentCodeAction = genarateClassRepositorys(itemObject);
                        printWriteAction.print(strContentCodeAction);
                    } 
                }
            }

            // Printed after either branch and for a null itemObject, unlike the controller writer,
            // which returns before its print after a merge.
            System.out.println("itemObject=" + itemObject);
        } catch (IOException ex) {
            // Errors are only printed, so callers cannot tell whether the file was written.
            System.out.println(ex);
        }
    }

    /**
     * Returns the package, imports, a Javadoc dated with the current Date and the interface
     * header, then one declaration per listed method in list order. It ends with the '}' that
     * later merges cut at.
     */
    private static StringBuilder genarateClassRepositorys(ObjectEntity itemObject) {
        String strClassdtoEntity = itemObject.getClassName() + "DTO";
        String strClassRepository = itemObject.getClassName() + "Repository";
        String strDescClass = itemObject.getDesc();
        StringBuilder strContentCodeAction = new StringBuilder();

        strContentCodeAction.append("package com.jalrolix.etc.repositories;").append("\r\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.dto.").append(strClassdtoEntity).append(";\r\n");
        strContentCodeAction.append("import java.util.List;").append("\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.xlibrary.core.entities.ResultSelectEntity;").append("\r\r\n");

        strContentCodeAction.append("/**").append("\r\n");
        strContentCodeAction.append(" * ").append("Autogen class Repository Interface: ").append(strDescClass).append("\r\n");
        strContentCodeAction.append(" * ").append("\r\n");
        strContentCodeAction.append(" * @author toolGen").append("\r\n");
        strContentCodeAction.append(" * @date ").append((new Date())).append("\r\n");
        strContentCodeAction.append(" */").append("\r\n");

        strContentCodeAction.append("public interface ").append(strClassRepository).append(" {").append("\r\n");
        itemObject.getListMethod().forEach(method -> {
            strContentCodeAction.append(
                    genarateFunctionRepository(itemObject, method)
            );
        });

        strContentCodeAction.append("\n}");
        return strContentCodeAction;
    }

    /**
     * Chooses the return type from getCount: a non-null count equal to 1 gives ResultSelectEntity,
     * while null or any other value gives a List of the DTO. For class "Order", method "findAll"
     * and count 2 this emits "public List<OrderDTO> findAll(OrderDTO itemParamsEntity);".
     */
    private static StringBuilder genarateFunctionRepository(ObjectEntity itemObject, MethodEntity method) {
        String strClassDTO = itemObject.getClassName() + "DTO";
        StringBuilder strContentCodeAction = new StringBuilder();

        // Two line breaks come before each declaration, so it starts on its own line after the
        // previous one.
        strContentCodeAction.append("\r\n").append("\r\n");

        if (method.getCount() != null && method.getCount() == 1) {
            strContentCodeAction.append("    public ResultSelectEntity")
                    .append(" ")
                    .append(method.getName())
                    .append("(")
                    .append(strClassDTO)
                    .append(" itemParamsEntity);");
        } else {
            strContentCodeAction.append("    public List<")
                    .append(strClassDTO)
                    .append(">")
                    .append(" ")
                    .append(method.getName())
                    .append("(")
                    .append(strClassDTO)
                    .append(" itemParamsEntity);");
        }

        return strContentCodeAction;
    }

    /**
     * Uses the same whitespace-collapsed, lowercased name search as the controller merge. For
     * "findAll" it looks for " findall(" or " findall (", so a declaration already present is left
     * alone and a name listed twice is added only once.
     */
    private static StringBuilder addMethodInterfaceIfNotExits(String strSubLast, ObjectEntity itemObject) {
        StringBuilder strContentCodeAction = new StringBuilder(strSubLast);
        itemObject.getListMethod().forEach(method -> {
            String strMethodName = " " + method.getName().toLowerCase() + "(";
            String strMethodName1 = " " + method.getName().toLowerCase() + " (";
            String strContenFile = strContentCodeAction.
                    toString()
                    .replaceAll("\\s{2,}", " ")
                    .toLowerCase();
            if (!strContenFile.contains(strMethodName) && !strContenFile.contains(strMethodName1)) {
                System.out.println("method= " + method.getName());
                // them method vao file
                strContentCodeAction.append(
                        genarateFunctionRepository(itemObject, method)
                ).append("\r\n");
            }

        });
        // Restores the closing brace that the caller removed before merging.
        strContentCodeAction.append("}");

        return strContentCodeAction;
    }
}
