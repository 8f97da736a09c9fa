/*
 * Tests the service, service implementation, repository and controller writers by reading back the
 * text they generate. Helpers build entities and methods, write all four sources under OUT and
 * read them again. One test checks freshly written files. The other reruns the writers with one
 * more method and checks that hand-edited content survives and only the missing method is added.
 */
package com.jalrolix.gencode;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.gencode.entity.MethodEntity;
import com.jalrolix.gencode.entity.ObjectEntity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class GencodeWritersTest {

    /**
     * Root of the generated package folders; the other test classes build their paths from it too.
     */
    static final String OUT = "target/gencode-test/src/main/java/com/jalrolix/etc/";

    /**
     * desc is derived from the name so tests don't pass it. type and count may be null, as the
     * removeOrder case uses.
     */
    static MethodEntity method(String name, String type, String value, Integer count) {
        MethodEntity method = new MethodEntity();
        method.setName(name);
        method.setDesc("desc of " + name);
        method.setType(type);
        method.setValue(value);
        method.setCount(count);
        return method;
    }

    static ObjectEntity entity(String className, MethodEntity... methods) {
        ObjectEntity entity = new ObjectEntity();
        entity.setClassName(className);
        entity.setDesc("entity " + className);
        // Copies the varargs into a resizable ArrayList rather than keeping the fixed-size
        // Arrays.asList view.
        entity.setListMethod(new ArrayList<MethodEntity>(Arrays.asList(methods)));
        return entity;
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(OUT + path).toPath()), "UTF-8");
    }

    /**
     * Counts matches by splitting on the quoted text. The -1 limit keeps trailing empty pieces so
     * a match at the very end still counts: "a(b(" split on "(" gives 3 pieces, so 2 matches.
     */
    static int occurrences(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Same writer order as GencodeMain, leaving out the table-repository writer.
     */
    static void writeAll(ObjectEntity entity) {
        GencodeService.writeClassService(entity);
        GencodeServiceImpl.writeClassService(entity);
        GencodeRepositorys.writeClassRepositorys(entity);
        GencodeController.writeClassController(entity);
    }

    @Test
    void newFilesDeclareTheirPackageAndMethods() throws Exception {
        // Three cases: a get with two path parameters and count 1, a post with count 0, and a
        // method with null type, empty URL and null count.
        writeAll(entity("Order", method("getOrder", "get", "/orders/{orderId}/line/{code}", 1),
                method("saveOrder", "post", "/orders", 0), method("removeOrder", null, "", null)));
        String controller = read("controllers/OrderController.java");
        assertTrue(controller.startsWith("package com.jalrolix.etc.controllers;"));
        assertTrue(controller.contains("import com.jalrolix.etc.services.OrderService;"));
        assertTrue(controller.contains("@GetMapping(value = \"/orders/{orderId}/line/{code}\""));
        // The expected controller declares orderId as Long and code as String, and passes both
        // after dataParams.
        assertTrue(controller.contains("@PathVariable Long orderId,@PathVariable String code,"));
        assertTrue(controller.contains("orderService.getOrder(dataParams,orderId,code);"));
        assertTrue(controller.contains("@PostMapping(value = \"/orders\""));
        // With no type, the expected mapping is a POST whose value is the method name itself.
        assertTrue(controller.contains("@PostMapping(value = \"removeOrder\""));
        assertTrue(controller.contains("@RequestBody OrderDTO dataParams"));
        String service = read("services/OrderService.java");
        assertTrue(service.startsWith("package com.jalrolix.etc.services;"));
        assertTrue(service.contains("import com.jalrolix.etc.dto.OrderDTO;"));
        assertTrue(service.contains("public Object getOrder(OrderDTO itemParamsEntity, Long orderId, String code);"));
        String impl = read("services/impl/OrderServiceImpl.java");
        assertTrue(impl.startsWith("package com.jalrolix.etc.services.impl;"));
        assertTrue(impl.contains("import com.jalrolix.etc.repositories.OrderRepository;"));
        assertTrue(impl.contains("public class OrderServiceImpl implements OrderService{"));
        assertTrue(impl.contains("public Object getOrder(OrderDTO itemParamsEntity, Long orderId, String code) {"));
        // Count 1 expects a single ResultSelectEntity result; count 0 expects a List of the DTO.
        assertTrue(impl.contains("ResultSelectEntity dataResult = orderRepository.getOrder(itemParamsEntity);"));
        assertTrue(impl.contains("List<OrderDTO> dataResult = orderRepository.saveOrder(itemParamsEntity);"));
        String repository = read("repositories/OrderRepository.java");
        assertTrue(repository.startsWith("package com.jalrolix.etc.repositories;"));
        assertTrue(repository.contains("import com.jalrolix.etc.xlibrary.core.entities.ResultSelectEntity;"));
        assertTrue(repository.contains("public ResultSelectEntity getOrder(OrderDTO itemParamsEntity);"));
        // A null count also expects a list.
        assertTrue(repository.contains("public List<OrderDTO> removeOrder(OrderDTO itemParamsEntity);"));
    }

    @Test
    void existingFilesKeepTheirCodeAndGetOnlyMissingMethods() throws Exception {
        writeAll(entity("Invoice", method("getInvoice", "get", "/invoices/{invoiceId}", 1)));
        List<String> paths = Arrays.asList("controllers/InvoiceController.java", "services/InvoiceService.java",
                "services/impl/InvoiceServiceImpl.java", "repositories/InvoiceRepository.java");
        for (String path : paths) {
            String text = read(path);
            // Each file is cut before its last closing brace, blank lines are prepended, and a
            // marker comment is appended before a new brace. The second run therefore has to merge
            // into text it did not write.
            int end = text.lastIndexOf('}');
            Files.write(new File(OUT + path).toPath(), ("\n\n" + text.substring(0, end) + "    // hand-written\n}").getBytes("UTF-8"));
        }
        // The second run repeats getInvoice and adds payInvoice. Each file must then hold both
        // methods exactly once, keep the marker and still end in a brace.
        writeAll(entity("Invoice", method("getInvoice", "get", "/invoices/{invoiceId}", 1), method("payInvoice", "put", "/invoices/{invoiceId}/pay", 1)));
        for (String path : paths) {
            String text = read(path);
            assertTrue(text.contains("// hand-written"), path);
            assertEquals(1, occurrences(text, " getInvoice("), path);
            assertEquals(1, occurrences(text, " payInvoice("), path);
            assertTrue(text.trim().endsWith("}"), path);
        }
        assertTrue(read("controllers/InvoiceController.java").contains("@PutMapping(value = \"/invoices/{invoiceId}/pay\""));
    }
}
