/*
 * Background loop that calls the service's onStatsUpdated every 30 seconds until the service
 * reports it is finished.
 */
package unnamed;

import com.aliyun.cynolia.sdk.stats.service.StatsService;

public class StatsReportThread extends Thread {
  final StatsService service;

  public StatsReportThread(StatsService statsService) {
    service = statsService;
  }

  @Override
  public void run() {
    while (!StatsService.isFinished(service)) {
      try {
        // An interrupt cuts the wait short and triggers an immediate update rather than ending the
        // loop.
        sleep(30 * 1000);
        // Checked after waking so no update fires once the service has finished.
        if (StatsService.isFinished(service)) {
          return;
        }
      } catch (InterruptedException e) {
      }
      service.onStatsUpdated("");
    }
  }
}
