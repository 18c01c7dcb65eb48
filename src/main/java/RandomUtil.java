/*
 * Returns a value from 0 to |limit| - 1 from one shared Random.
 */
import java.util.Random;

class RandomUtil 
{
	static Random random = new Random();
	
	public static int randomInt( int limit ) 
	{ 
		return Math.abs( random.nextInt() % limit );
	}
}
