/*
 * Tests the table-repository writer against a live database. The tables are created once, then an
 * entity whose SQL names them is written out. Each resulting file is checked for its id type, or
 * checked to be absent.
 */
package com.jalrolix.gencode;

import static org.junit.jupiter.api.Assertions.*;

import com.jalrolix.gencode.entity.MethodEntity;
import com.jalrolix.library.core.dao.CommonDataBaseDao;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GencodeTableRepositorysTest {

    /**
     * Table repositories land in the tables subfolder of the shared test output root.
     */
    static final String TABLES = GencodeWritersTest.OUT + "repositories/tables/";

    /**
     * Runs the statements in the given order on one connection, which is closed afterwards.
     */
    static void execute(String... sqls) throws Exception {
        try (Connection connection = CommonDataBaseDao.getConnection(); Statement stmt = connection.createStatement()) {
            for (String sql : sqls) {
                stmt.execute(sql);
            }
        }
    }

    @BeforeAll
    static void createTables() throws Exception {
        // GT_NO_PK has no key, so no repository is expected for it. GT_WITH is a prefix of
        // GT_WITH_PK and is used to check whole-word matching.
        execute("create table if not exists GT_WITH_PK (ID number primary key, NAME varchar2(20))",
                "create table if not exists GT_NO_PK (NAME varchar2(20))",
                "create table if not exists GT_WITH (ID number primary key)",
                "create table if not exists GT_KEPT (ID number primary key)",
                "create table if not exists GT_TEXT_PK (CODE varchar2(20) primary key)");
    }

    @Test
    void repositoryForEachNamedTableWithPrimaryKey() throws Exception {
        MethodEntity method = GencodeWritersTest.method("findAll", "get", "", 0);
        // Mixed case in the SQL still matches because table names are matched case-insensitively.
        // GT_WITH appears here only inside Gt_With_Pk and never as a whole word, so no repository
        // is expected for it.
        method.setSql("select * from Gt_With_Pk p join gt_no_pk n on p.name = n.name join GT_TEXT_PK t on t.code = n.name");
        GencodeTableRepositorys.writeClassRepositorys(GencodeWritersTest.entity("Gt", method));
        String text = new String(Files.readAllBytes(new File(TABLES + "GTWITHPKRepositoryJPA.java").toPath()), "UTF-8");
        assertTrue(text.startsWith("package com.jalrolix.etc.repositories.tables;"));
        // A numeric ID key gives the Long id type, while the varchar CODE key of GT_TEXT_PK gives
        // String.
        assertTrue(text.contains("public interface GTWITHPKRepositoryJPA extends JpaRepository<GTWITHPKEntity, Long>"));
        String textKey = new String(Files.readAllBytes(new File(TABLES + "GTTEXTPKRepositoryJPA.java").toPath()), "UTF-8");
        assertTrue(textKey.contains("public interface GTTEXTPKRepositoryJPA extends JpaRepository<GTTEXTPKEntity, String>"));
        assertFalse(new File(TABLES + "GTNOPKRepositoryJPA.java").exists());
        assertFalse(new File(TABLES + "GTWITHRepositoryJPA.java").exists());
    }

    @Test
    void existingRepositoryIsLeftAlone() throws Exception {
        File file = new File(TABLES + "GTKEPTRepositoryJPA.java");
        file.getParentFile().mkdirs();
        // A file with known text is written first, and the writer must leave it untouched.
        Files.write(file.toPath(), "hand-written".getBytes("UTF-8"));
        MethodEntity method = GencodeWritersTest.method("findKept", "get", "", 0);
        method.setSql("select * from GT_KEPT");
        GencodeTableRepositorys.writeClassRepositorys(GencodeWritersTest.entity("Kept", method));
        assertEquals("hand-written", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }
}
