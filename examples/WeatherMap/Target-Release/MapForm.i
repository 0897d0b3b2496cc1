# 1 "src/MapForm.cpp"
# 1 "<built-in>"
# 1 "<command-line>"
# 1 "src/MapForm.cpp"
# 1 "inc/MapForm.h" 1
class MapForm
{
public:
	MapForm(void);
	virtual ~MapForm(void);
	result OnInitializing(void);
};
# 2 "src/MapForm.cpp" 2

MapForm::MapForm(void)
{
}

MapForm::~MapForm(void)
{
}

result
MapForm::OnInitializing(void)
{
	Osp::Ui::Controls::Form::SetOrientation(ORIENTATION_PORTRAIT);
	Osp::Locations::LocationProvider::RequestLocationUpdates(*this, 10, false);
	Osp::Locations::LocationProvider::GetLastKnownLocation();
	Osp::Uix::SensorManager::AddSensorListener(*this, SENSOR_TYPE_ACCELERATION, 50, true);
	Osp::Graphics::Canvas::DrawText(__position, L"Weather");
	return WeatherClient::Request(L"Seoul");
}
