/*
 * Runs the whole generator on the sample UserInfo entity file and checks that each of its five
 * output sources exists.
 */
package com.jalrolix.gencode;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import org.junit.jupiter.api.Test;

class GencodeMainTest {

    @Test
    void exampleEntityGivesAllSources() throws Exception {
        // The table has to exist first because the table-repository writer reads its keys from the
        // configured database.
        GencodeTableRepositorysTest.execute("create table if not exists USER_INFO (USER_ID number primary key, CODE varchar2(50))");
        GencodeMain.main(new String[]{"src/main/resources/entity/UserInfo.xml"});
        for (String path : new String[]{"controllers/UserInfoController.java", "services/UserInfoService.java",
            "services/impl/UserInfoServiceImpl.java", "repositories/UserInfoRepository.java",
            "repositories/tables/USERINFORepositoryJPA.java"}) {
            assertTrue(new File(GencodeWritersTest.OUT + path).exists(), path);
        }
    }
}
