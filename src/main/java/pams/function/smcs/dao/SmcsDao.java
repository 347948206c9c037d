/*
 * Query contract for the report data: the device, department, person and app queries each take a
 * last-update time and a batch size. queryAppStatus takes no arguments and returns the app status
 * rows.
 */
package pams.function.smcs.dao;

import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.entity.Person4Smcs;
import com.xdja.pams.scms.entity.Device;

import java.util.List;

import pams.function.mdp.app.bean.App;
import pams.function.smcs.entity.AppStatus;

public interface SmcsDao {

    List<Device> queryAscDeviceList(long lastUpdateTime, int batchSize);

    List<Department> queryAscDepartmentList(Long lastUpdateTime, Integer batchSize);

    List<Person> queryAscPersonList(long lastUpdateTime, int batchSize);

    List<Person4Smcs> queryAscPersonList4Smcs(long lastUpdateTime, int batchSize);

    List<App> queryAscAppList(long lastUpdateTime, int batchSize);

    List<AppStatus> queryAppStatus();

}
