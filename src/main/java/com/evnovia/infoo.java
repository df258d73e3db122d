package com.evnovia;

public class infoo {
	// Returns the system HTTP user agent
	public String z()
    {
        // Yields null when the "http.agent" system property is unset.
        return System.getProperty("http.agent");
    }
}
