/*
 * A LogFilter whose date parsing uses a caller-supplied SimpleDateFormat, with all line handling
 * inherited from the base class.
 */
package ai.filter.log;

import ai.index.AiGlobalIndex;

import java.text.SimpleDateFormat;

public class BasicLogFilter extends LogFilter {
	
	// Debug code variables
	private static boolean _DEBUG_1;
	private static boolean _DEBUG_2;
	private static boolean _DEBUG_3;
	private static boolean _DEBUG_4;
	private static boolean _DEBUG_5;
	
	/**
	 * The flags are cumulative: a debug level of 3 sets _DEBUG_1 through _DEBUG_3, and any level
	 * above 5 behaves like 5.
	 */
	static
	{
		_DEBUG_1 = false;
		_DEBUG_2 = false;
		_DEBUG_3 = false;
		_DEBUG_4 = false;
		_DEBUG_5 = false;
		
		if(AiGlobalIndex._DEBUG_LEVEL>=5) 
		{
			_DEBUG_5 = true;
			_DEBUG_4 = true;
			_DEBUG_3 = true;
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=4) 
		{
			_DEBUG_4 = true;
			_DEBUG_3 = true;
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=3) 
		{
			_DEBUG_3 = true;
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=2)
		{
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=1)
		{
			_DEBUG_1 = true;
		}
	}
	
	public BasicLogFilter(SimpleDateFormat formatter) {
		// Date parsing in the base class depends on this formatter, so it is set before any
		// filtering.
		super.setFormatter(formatter);
	}
	
}
