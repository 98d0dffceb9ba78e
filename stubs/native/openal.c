/* Stand-in for libopenal.so: empty. GameLib loads it before the engine, which is a stand-in too. */
