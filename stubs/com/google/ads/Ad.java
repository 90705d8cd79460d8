// Stand-in for AdMob's old ad SDK (com.google.ads), which no registry serves: no ad server is
// reachable here, so every banner answers a load with "no ad".
package com.google.ads;

public interface Ad {
}
