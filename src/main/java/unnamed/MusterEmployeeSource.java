/*
 * Supplies a list of muster employees and accepts new ones.
 */
package unnamed;

import com.melrarix.concorderp.beans.MusterEmpList;

import java.util.List;

public interface MusterEmployeeSource {
    List<MusterEmpList> getEmployees();

    void addEmployee(MusterEmpList musterEmp);
}
