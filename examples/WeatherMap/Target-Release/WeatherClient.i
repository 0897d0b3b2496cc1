# 1 "src/WeatherClient.cpp"
# 1 "<built-in>"
# 1 "<command-line>"
# 1 "src/WeatherClient.cpp"
# 1 "inc/string.h" 1
char* strcpy(char* pDst, const char* pSrc);
# 2 "src/WeatherClient.cpp" 2
# 1 "inc/WeatherClient.h" 1
class WeatherClient
{
public:
	static result Request(const wchar_t* pCity);
};
# 3 "src/WeatherClient.cpp" 2

static const char* __pLogin = "user=guest password=guest";

result
WeatherClient::Request(const wchar_t* pCity)
{
	char query[64];
	strcpy(query, __pLogin);
	Osp::Net::Http::HttpSession::Construct(NET_HTTP_SESSION_MODE_NORMAL, null, L"http://weather.example.com", null);
	Osp::Net::Sockets::Socket::Ioctl(NET_SOCKET_FIONBIO, 1);
	Osp::System::SystemTime::SetCurrentTime(0);
	return E_SUCCESS;
}
