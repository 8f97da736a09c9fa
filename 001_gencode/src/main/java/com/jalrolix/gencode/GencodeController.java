/*
 * Generates Java source for a REST controller class from an ObjectEntity and writes it under the
 * configured output root. writeClassController either creates a new file from
 * genarateClassController or, when the file already exists, cuts the old text before its last
 * closing brace. It then appends, through addMethodIfNotExitsFile, only the endpoint methods whose
 * names are not yet present. Both paths build each endpoint with genarateFunctionController. That
 * method picks the mapping annotation from the method's type, turns the names returned by
 * FunctionCommon.getListParamsFromUrl into path-variable parameters, and emits a call to a
 * same-named method on the injected service field.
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

public class GencodeController {

    /**
     * tao class controller
     */
    public static void writeClassController(ObjectEntity itemObject ) {

        try {
            // A null itemObject skips all file work and only reaches the print below, so no file
            // is created or changed.
            if (itemObject != null) {
                String strClassController = itemObject.getClassName() + "Controller";
                // The path is built with "/" separators under the "src.url.createcode" property.
                // For class name "Abc" it ends in .../controllers/AbcController.java.
                String pathFileController = FunctionCommon.getPropertiesValue("src.url.createcode") + "/src/main/java/com/jalrolix/etc/controllers/" + strClassController + ".java";
                File file = new File(pathFileController);


                //TH file da ton tai
                if (file.exists()){

                    // doc file
                    StringBuilder strString = new StringBuilder();
                    strString.append(
                            FunctionCommon.readLineByLine(pathFileController)
                    );
                    // Drops the last '}' and everything after it, which is the class's closing
                    // brace, so new methods land inside the class body; addMethodIfNotExitsFile
                    // appends a fresh '}' at the end. If the text holds no '}', lastIndexOf
                    // returns -1 and substring throws StringIndexOutOfBoundsException, which the
                    // IOException handler below does not catch.
                    String strSubLast = strString.toString().substring(0, strString.toString().lastIndexOf("}"));

                    //them method vao file
                    StringBuilder strFullCode = addMethodIfNotExitsFile(strSubLast,itemObject);

                    //write code
                    try (FileWriter fileWriterAction = new FileWriter(pathFileController);
                         PrintWriter printWriteAction = new PrintWriter(fileWriterAction)) {
                        // FileWriter opens the path in overwrite mode, so the merged text replaces
                        // the whole old file; try-with-resources closes both writers, which
                        // flushes the content.
                        printWriteAction.print(strFullCode);
                    }

                    // Returns early so the create-new-file branch below does not run for an
                    // existing file; the trailing log line is also skipped in this case.
                    return;
                }

                // Creates any missing package folders first; without them FileWriter would fail
                // with a FileNotFoundException, an IOException. The boolean result of mkdirs is
                // not checked.
                file.getParentFile().mkdirs();
                try (FileWriter fileWriterAction = new FileWriter(pathFileController);
                     PrintWriter printWriteAction = new PrintWriter(fileWriterAction)) {
                    StringBuilder strContentCodeAction = genarateClassController(itemObject);
                    printWriteAction.print(strContentCodeAction);

                }
            }

            // Reached after creating a new file or when itemObject is null, but not after a merge.
            System.out.println("itemObject=" + itemObject);
        } catch (IOException ex) {
            // I/O failures are only printed; the method returns normally and the caller gets no
            // signal that nothing was written.
            System.out.println(ex);
        }
    }

    /**
     * Builds the full source of a new controller: package and imports, a Javadoc stamped with the
     * object's description and the current Date's toString, and the class. The class carries a
     * request mapping of Constants.REQUEST_MAPPING_V1 plus "/" and the lowercased class name, one
     * autowired service field, and one endpoint per entry of getListMethod in list order. For
     * class name "Order" this gives OrderController mapped at ".../order" with a field
     * orderService of type OrderService.
     */
    public static StringBuilder genarateClassController(ObjectEntity itemObject ){
        String strClassController = itemObject.getClassName() + "Controller";
        String strClassService = itemObject.getClassName() + "Service";
        String strClassDTO = itemObject.getClassName() + "DTO";
        String strDescClass = itemObject.getDesc();

        StringBuilder strContentCodeAction = new StringBuilder();

        strContentCodeAction.append("package com.jalrolix.etc.controllers;").append("\r\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.dto.").append(strClassDTO).append(";\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.services.").append(strClassService).append(";\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.xlibrary.core.constants.FunctionCommon;").append("\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.xlibrary.core.entities.UserSystemEntity;").append("\r\n");
        strContentCodeAction.append("import org.springframework.beans.factory.annotation.Autowired;").append("\r\n");
        strContentCodeAction.append("import org.springframework.http.HttpStatus;").append("\r\n");
        strContentCodeAction.append("import org.springframework.http.MediaType;").append("\r\n");
        strContentCodeAction.append("import org.springframework.security.core.Authentication;").append("\r\n");
        strContentCodeAction.append("import org.springframework.http.ResponseEntity;").append("\r\n");
        strContentCodeAction.append("import org.springframework.web.bind.annotation.*;").append("\r\n");
        strContentCodeAction.append("import com.jalrolix.etc.utils.*;").append("\r\n");
        strContentCodeAction.append("import org.springframework.security.core.annotation.AuthenticationPrincipal;").append("\r\n")
                .append("\r\n");

        strContentCodeAction.append("/**").append("\r\n");
        strContentCodeAction.append(" * ").append("Autogen class: ").append(strDescClass).append("\r\n");
        strContentCodeAction.append(" * ").append("\r\n");
        strContentCodeAction.append(" * @author ToolGen").append("\r\n");
        strContentCodeAction.append(" * @date ").append((new Date())).append("\r\n");
        strContentCodeAction.append(" */").append("\r\n");

        strContentCodeAction.append("@RestController").append("\r\n");
        strContentCodeAction.append("@RequestMapping(Constants.REQUEST_MAPPING_V1 + \"/").append(itemObject.getClassName().toLowerCase()).append("\")").append("\r\n");
        strContentCodeAction.append("public class ").append(strClassController).append(" {").append("\r\n");

        strContentCodeAction.append("    @Autowired ").append("\r\n");
        // Only the first letter of the service class name is lowercased ("OrderService" becomes
        // "orderService"). It must match varialbleService in genarateFunctionController, which
        // derives it the same way, because every generated endpoint calls through this field name.
        String varialbleController = Character.toLowerCase(strClassService.charAt(0)) +strClassService.substring(1);
        strContentCodeAction.append("    private ").append(strClassService).append(" ").append( varialbleController ).append(";\r\n");
        itemObject.getListMethod().forEach(method -> {
            strContentCodeAction.append(
                    genarateFunctionController(strClassDTO, strClassService, method)
            );
        });
        // This closing brace is the last '}' in the generated file, which writeClassController
        // later relies on when it cuts the text before merging.
        strContentCodeAction.append("\n}");

        return strContentCodeAction;
    }

    /**
     * Emits one endpoint method. Service class and DTO names are passed in so this can also be
     * used when appending to an existing file.
     */
    public static StringBuilder genarateFunctionController(String strClassDTO, String serviceClass, MethodEntity method) {
        // Derived exactly like the field name in genarateClassController, so the service call
        // emitted at the end resolves to that injected field.
        String varialbleService = Character.toLowerCase(serviceClass.charAt(0)) +serviceClass.substring(1);
        StringBuilder strContentCodeAction = new StringBuilder();
        strContentCodeAction.append("    \r\r\n");
        strContentCodeAction.append("    /**").append("\r\n");
        strContentCodeAction.append("     * ").append(method.getDesc()).append("\r\n");
        strContentCodeAction.append("     * ").append("\r\n");
        strContentCodeAction.append("     * @param authentication:").append(" thong tin nguoi dung").append("\r\n");
        strContentCodeAction.append("     * @param dataParams").append("      params client").append("\r\n");
        strContentCodeAction.append("     * @return ").append("\r\n");
        strContentCodeAction.append("     */").append("\r\n");

        // The type is trimmed and lowercased so "POST", " Post " and "post" all select the same
        // case; a null or blank type stays empty and falls to the default branch.
        String strTypeMethod = "";
        if (method.getType() != null && method.getType().trim().length() > 0 ) {
            strTypeMethod = method.getType().trim().toLowerCase();
        }

        //url params
        String strParams = "";
        String strParamsMethod = "";
        // Builds two comma-joined lists from each non-blank name returned by
        // FunctionCommon.getListParamsFromUrl. strParams holds the parameter declarations for the
        // endpoint signature, and strParamsMethod holds the bare names passed on to the service
        // call, in the same order.
        if (method.getValue() != null && method.getValue().trim().length() > 0) {
            List<String> listParams = FunctionCommon.getListParamsFromUrl(method.getValue());
            // first only flips after a non-blank name is added, so skipped blank entries never
            // cause a leading or doubled comma.
            Boolean first = true;
            for (String itemParams : listParams) {
                if (itemParams != null && itemParams.trim().length() > 0) {
                    if(!first) {
                        strParams += ",";
                        strParamsMethod += ",";
                    }
                    // Names ending in "id" in any letter case are typed Long, all others String.
                    // For names ["userId","code"], strParams becomes "@PathVariable Long
                    // userId,@PathVariable String code" and strParamsMethod becomes "userId,code".
                    if(itemParams.toLowerCase().endsWith("id")){
                        strParams += "@PathVariable Long " + itemParams;
                        strParamsMethod += itemParams;
                    } else {
                        strParams += "@PathVariable String " + itemParams;
                        strParamsMethod += itemParams;
                    }
                    first = false;
                }

            }
        }

        // Every branch uses the URL value as the mapping path when it is non-blank, else the
        // method name. Each signature starts with the authentication principal, then any path
        // variables, then dataParams of the DTO type.
        switch (strTypeMethod){
            case "post": {
                {
                    String strValue = method.getName();
                    if (method.getValue() != null && method.getValue().trim().length() > 0) {
                        strValue = method.getValue();
                    }
                    strContentCodeAction.append("    @PostMapping(value = \"").append(strValue).append("\", produces = MediaType.APPLICATION_JSON_VALUE)").append("\r\n");
                    strContentCodeAction.append("    public ResponseEntity<Object> ").append(method.getName()).append("(@AuthenticationPrincipal Authentication authentication, ").append("\r\n");
                    if (strParams.trim().length() > 0) {
                        strContentCodeAction.append("                                              ").append(strParams.trim()).append(",\r\n");
                    }

                    strContentCodeAction.append("                                              @RequestBody ").append(strClassDTO).append(" dataParams) {").append("\r\n");
                }
                break;
            }
            case "put": {
                {
                    String strValue = method.getName();
                    if (method.getValue() != null && method.getValue().trim().length() > 0) {
                        strValue = method.getValue();
                    }
                    strContentCodeAction.append("    @PutMapping(value = \"").append(strValue).append("\", produces = MediaType.APPLICATION_JSON_VALUE)").append("\r\n");
                    strContentCodeAction.append("    public ResponseEntity<Object> ").append(method.getName()).append("(@AuthenticationPrincipal Authentication authentication, ").append("\r\n");
                    if (strParams.trim().length() > 0) {
                        strContentCodeAction.append("                                              ").append(strParams.trim()).append(",\r\n");
                    }

                    strContentCodeAction.append("                                              @RequestBody ").append(strClassDTO).append(" dataParams) {").append("\r\n");
                }
                break;
            }
            case "delete": {
                {
                    String strValue = method.getName();
                    if (method.getValue() != null && method.getValue().trim().length() > 0) {
                        strValue = method.getValue();
                    }
                    strContentCodeAction.append("    @DeleteMapping(value = \"").append(strValue).append("\", produces = MediaType.APPLICATION_JSON_VALUE)").append("\r\n");
                    strContentCodeAction.append("    public ResponseEntity<Object> ").append(method.getName()).append("(@AuthenticationPrincipal Authentication authentication, ").append("\r\n");
                    if (strParams.trim().length() > 0) {
                        strContentCodeAction.append("                                              ").append(strParams.trim()).append(",\r\n");
                    }

                    strContentCodeAction.append("                                              @RequestBody ").append(strClassDTO).append(" dataParams) {").append("\r\n");
                }
                break;
            }
            // GET endpoints declare dataParams without @RequestBody, so Spring MVC binds it as a
            // model attribute from request parameters rather than from the body.
            case "get": {
                {
                    String strValue = method.getName();
                    if (method.getValue() != null && method.getValue().trim().length() > 0 ) {
                        strValue = method.getValue();
                    }
                    strContentCodeAction.append("    @GetMapping(value = \"").append(strValue).append("\", produces = MediaType.APPLICATION_JSON_VALUE)").append("\r\n");
                    strContentCodeAction.append("    public ResponseEntity<Object> ").append(method.getName()).append("(@AuthenticationPrincipal Authentication authentication, ").append("\r\n");
                    if (strParams.trim().length() > 0) {
                        strContentCodeAction.append("                                              ").append(strParams.trim()).append(",");
                    }
                    strContentCodeAction.append("                                              ").append(strClassDTO).append(" dataParams) {").append("\r\n");
                }
                break;
            }
            // With no recognized type, the method name decides: a name starting with "get"
            // (case-sensitive, so "getById" but not "GetById") yields a GET endpoint, and anything
            // else yields a POST with a request body. For example, a null type, the name "getById"
            // and a blank value give @GetMapping(value = "getById", ...).
            default:
                if (method.getName().startsWith("get")) {
                    String strValue = method.getName();
                    if (method.getValue() != null && method.getValue().trim().length() > 0 ) {
                        strValue = method.getValue();
                    }
                    strContentCodeAction.append("    @GetMapping(value = \"").append(strValue).append("\", produces = MediaType.APPLICATION_JSON_VALUE)").append("\r\n");
                    strContentCodeAction.append("    public ResponseEntity<Object> ").append(method.getName()).append("(@AuthenticationPrincipal Authentication authentication, ").append("\r\n");
                    if (strParams.trim().length() > 0) {
                        strContentCodeAction.append("                                             ").append(strParams.trim()).append(",").append("\r\n");
                    }
                    strContentCodeAction.append("                                              ").append(strClassDTO).append(" dataParams) {").append("\r\n");
                }else {
                    String strValue = method.getName();
                    if (method.getValue() != null && method.getValue().trim().length() > 0 ) {
                        strValue = method.getValue();
                    }
                    strContentCodeAction.append("    @PostMapping(value = \"").append(strValue).append("\", produces = MediaType.APPLICATION_JSON_VALUE)").append("\r\n");
                    strContentCodeAction.append("    public ResponseEntity<Object> ").append(method.getName()).append("(@AuthenticationPrincipal Authentication authentication, ").append("\r\n");
                    if (strParams.trim().length() > 0) {
                        strContentCodeAction.append("                                              ").append(strParams.trim()).append(",\r\n");
                    }

                    strContentCodeAction.append("                                              @RequestBody ").append(strClassDTO).append(" dataParams) {").append("\r\n");
                }
                break;
        }

        strContentCodeAction.append("        /*").append("\r\n");
        strContentCodeAction.append("        ==========================================================").append("\r\n");
        strContentCodeAction.append("        authenEntity: user info and role").append("\r\n");
        strContentCodeAction.append("        dataParams: danh sach bien client co the truyen len").append("\r\n");
        strContentCodeAction.append("        ==========================================================").append("\r\n");
        strContentCodeAction.append("        */").append("\r\n");
        // The generated body calls the service method of the same name with dataParams first, then
        // the path variables in list order. For path names userId and code it emits something like
        // orderService.findByUser(dataParams,userId,code).
        strContentCodeAction.append("        ").append("Object resultObj = ").append(varialbleService).append(".").append(method.getName()).append("(dataParams");
        if(strParamsMethod.trim().length() > 0){
            strContentCodeAction.append(",").append(strParamsMethod);
        }
        strContentCodeAction.append(");").append("\r\n");
        strContentCodeAction.append("        return ").append("new ResponseEntity<>(FunctionCommon.responseToClient(resultObj), HttpStatus.OK);").append("\r\n");
        // No line break follows the closing brace; consecutive methods are still separated because
        // each one begins with its own leading blank line.
        strContentCodeAction.append("    }");
        return strContentCodeAction;
    }

    /**
     * Appends an endpoint for each listed method whose name is not already present, then closes
     * the class with '}'. Presence is judged on a copy with runs of two or more whitespace
     * characters collapsed to one space and then lowercased. The copy is rebuilt on every
     * iteration, so a method added earlier in the same loop also counts and a name listed twice is
     * emitted once.
     */
    private static StringBuilder addMethodIfNotExitsFile(String strSubLast, ObjectEntity itemObject) {
        StringBuilder strContentCodeAction = new StringBuilder(strSubLast);
        itemObject.getListMethod().forEach(method -> {
            // For method "Save" the search looks for " save(" or " save (". The leading space
            // means ".save(" does not count as present, while any whitespace-preceded occurrence,
            // including a call or a comment, does.
            String strMethodName = " " + method.getName().toLowerCase() + "(";
            String strMethodName1 = " " + method.getName().toLowerCase() + " (";
            String strContenFile =  strContentCodeAction.
                    toString()
                    .replaceAll("\\s{2,}", " ")
                    .toLowerCase();
            if (!strContenFile.contains(strMethodName) && !strContenFile.contains(strMethodName1)) {
                System.out.println("method= " + method.getName());
                String strClassService = itemObject.getClassName() + "Service";
                String strClassDTO = itemObject.getClassName() + "DTO";
                strContentCodeAction.append(
                        genarateFunctionController(strClassDTO,strClassService,method)
                ).append("\r\n");
            }

        });

        strContentCodeAction.append("}");
        return strContentCodeAction;
    }
}
