/*
 * Progress codes. AsyncLoadTask publishes finish when a callback is set.
 */
package unnamed;

public enum ProgressType
{
	exception,finish,update1,update2,update3
	
}
