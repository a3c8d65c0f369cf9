// Stand-in for the old ads SDK's Ad (no registry serves it): what AdListener is told about.
package com.google.ads;

public interface Ad {
}
