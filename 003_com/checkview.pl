#!/usr/bin/perl
# Prints the properties of the ClearCase view holding the given folder ("Tag: <view tag>" ...
# "View attributes: snapshot[,ucm]"), as cleartool lsview reports them; prints nothing when the
# folder is not in a view. Run with the Perl of the ClearCase installation (cleartool on the PATH).
use strict;
use warnings;
use File::Basename qw(dirname);

my $dir = $ARGV[0] or exit 1;
$dir = dirname($dir) unless -d $dir;
chdir $dir or exit 1;
exec 'cleartool', 'lsview', '-cview', '-long', '-properties';
