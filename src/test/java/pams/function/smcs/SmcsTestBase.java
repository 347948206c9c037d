/*
 * Runs SMCS tests inside the application's own Spring MVC context, on an in-memory H2 database in
 * Oracle mode that DB_CLOSE_DELAY=-1 keeps alive between connections. Each test class starts one
 * HTTP stub on loopback port 8090, backed by a temporary file directory, and stops it afterwards.
 * Before each test the scheduled executor is shut down so startup reports cannot overlap the test,
 * and subclasses then use jdbcTemplate and call().
 */
package pams.function.smcs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import smcs.SmcsStub;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * SmcsTestBase: 以程序自己的Spring配置、内存H2和集中管控替身运行上报
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:spring-mvc.xml")
@TestPropertySource(properties = "jdbc.url=jdbc:h2:mem:pams;MODE=Oracle;DB_CLOSE_DELAY=-1")
public abstract class SmcsTestBase {

    protected static SmcsStub stub;

    // 替身的文件目录（FastDFS）
    protected static File files;

    @Autowired
    protected WebApplicationContext context;

    @Autowired
    private ThreadPoolTaskScheduler taskScheduler;

    protected JdbcTemplate jdbcTemplate;

    @BeforeClass
    public static void startStub() throws Exception {
        files = Files.createTempDirectory("fastdfs").toFile();
        stub = new SmcsStub(8090, "pams", "pams123", files);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void stopScheduledReport() throws Exception {
        // 等启动时的@Scheduled上报结束并停止它，免得与测试同时上报
        taskScheduler.getScheduledExecutor().shutdown();
        // Spring's test framework caches the context across tests, so from the second test on the
        // executor is already shut down and both calls return at once. The boolean from
        // awaitTermination is not checked, so after 30 seconds the test goes on either way.
        taskScheduler.getScheduledExecutor().awaitTermination(30, TimeUnit.SECONDS);
        jdbcTemplate = new JdbcTemplate(context.getBean(DataSource.class));
    }

    protected MockHttpServletResponse call(String url) throws Exception {
        // A new MockMvc is built on every call, and the response comes back without any status
        // check, so callers assert status and body themselves.
        return MockMvcBuilders.webAppContextSetup(context).build().perform(get(url)).andReturn().getResponse();
    }
}
