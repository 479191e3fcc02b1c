/*
 * Gives the app a random UUID that stays the same across launches by storing it in an INSTALLATION
 * file under cynolia/ on external storage. The first call creates the file if it is missing, reads
 * it back, and caches the value in a static field; the method is synchronized, so concurrent first
 * calls create the file at most once.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 安装包唯一标识类.
 * <ul>
 * <li>根据安装包唯一标识ID生成文件.</li>
 * </ul>
 */
public class InstallationId
{
  private static String installationId = null;
 
  /**
   * 安装包版本唯一标识获取方法.
   * @param context 上下文对象
   * @return 版本唯一标识ID
   */
  public synchronized static String getInstallationId(Context context)
  {
    // After one successful read, the file is never touched again for the life of the process.
    if (installationId == null)
    {
      //输出的文件的路径
      File installationFile = new File(Environment.getExternalStorageDirectory() + "/cynolia/", "INSTALLATION");
      try
      {
        //如果文件不存在，就新建文件
        if (!installationFile.exists())
        {
          // The directory is created before the write, since FileOutputStream cannot create
          // missing parent folders.
          installationFile.getParentFile().mkdirs();
          //将id写入install文件中
          InstallationId.createInstallationFile(installationFile);
        }
        //读取id分配值
        installationId = InstallationId.readFile(installationFile);
      }
      catch (Exception exception)
      {
        // Any I/O failure is rethrown unchecked and leaves the cache null, so the next call tries
        // again.
        throw new RuntimeException(exception);
      }
    }
    //返回id值
    return installationId;
  }
 
  /**
   * 读取文件.
   * @param installationFile 文件类
   * @return 字符集
   * @throws IOException IO异常
   */
  private static String readFile(File installationFile) throws IOException
  {
    RandomAccessFile raf = new RandomAccessFile(installationFile, "r");
    byte[] bytes = new byte[(int) raf.length()];
    raf.readFully(bytes);
    raf.close();
    // The bytes are decoded with the platform default charset, matching how getBytes wrote them.
    return new String(bytes);
  }
 
  /**
   * 创建安装文件.
   * @param installationFile 文件类
   * @throws IOException IO异常
   */
  private static void createInstallationFile(File installationFile) throws IOException
  {
    FileOutputStream fileOutputStream = new FileOutputStream(installationFile);
    //使用UUID生成唯一标识
    String id = UUID.randomUUID().toString();
    //写入文件
    fileOutputStream.write(id.getBytes());
    //关闭操作
    fileOutputStream.close();
  }
}
